/*
 * Stand-in for the Sina Weibo Android SDK's single sign-on handler. The real one hands the
 * sign-in to the Weibo app (or its web page) and reads the answer in authorizeCallBack; neither
 * the app nor the sign-in server can be had here, so a sign-in started with authorize is
 * cancelled at once, and an answer handed to authorizeCallBack completes it only when it carries
 * an access token.
 */
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

public final class SsoHandler {
    private final Activity activity;
    private final Weibo weibo;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, Weibo weibo) {
        this.activity = activity;
        this.weibo = weibo;
    }

    /** Starts a sign-in for the listener: with no Weibo app on the phone it is cancelled. */
    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        listener.onCancel();
    }

    /** The answer of a sign-in activity: its values go to the listener when they hold a token. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // This stub ignores requestCode, whereas the SDK's handler acts only on the request code
        // it started the sign-in with.
        if (listener == null) {
            return;
        }
        Bundle values = data == null ? null : data.getExtras();
        if (resultCode == Activity.RESULT_OK && values != null && values.getString("access_token") != null) {
            listener.onComplete(values);
        } else {
            listener.onCancel();
        }
    }
}
