/*
 * A single-method listener that LoginHelper.autoLogin reports to, both for a missing session and
 * through its AuthCallback adapter.
 */
package com.quararex.login.sdk.callback;

/**
 * What a one-tap (mobile number) sign-in reports back: the result code, its message, the account
 * and, on success, the session.
 */
public interface LoginListener {
    void onLoginResult(int code, String message, String account, String sessionId);
}
