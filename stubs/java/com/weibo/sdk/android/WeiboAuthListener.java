/*
 * Stand-in for the Sina Weibo Android SDK's sign-in listener: told the values of a completed
 * sign-in (access token, expiry, uid), or that the sign-in did not happen.
 */
package com.weibo.sdk.android;

import android.os.Bundle;

/**
 * Unlike the SDK's listener, this one has no error callbacks, so SsoHandler reports every failed
 * sign-in as onCancel.
 */
public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onCancel();
}
