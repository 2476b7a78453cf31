/*
 * Extends AuthCallback with notifyResult, which OpenApi.doLogin calls with -10801099 when no login
 * could start.
 */
package com.quararex.login.ad.callback;

import com.quararex.login.sdk.callback.AuthCallback;

/**
 * What a sign-in started from the library's entry points (OpenApi) reports back: the
 * password sign-in's results (AuthCallback), and notifyResult when no sign-in could start.
 */
public interface LoginCallback extends AuthCallback {
    void notifyResult(int code, String message, String ticket);
}
