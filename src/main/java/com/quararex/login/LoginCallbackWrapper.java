/*
 * Decorator over LoginCallback: every method passes its arguments unchanged to the wrapped
 * callback. notifyResult and onLoginComplete first write the code and message to Logger. The card,
 * key and verify-code callbacks pass through with no log line.
 */
package com.quararex.login;

import com.quararex.login.ad.callback.LoginCallback;

/**
 * Stands between a sign-in started from OpenApi and the app's callback: each result is
 * handed on as it came; notifyResult and a sign-in's completion are also logged.
 */
public final class LoginCallbackWrapper implements LoginCallback {
    /**
     * The callback is not null-checked, so a null callback fails on the first call that is passed
     * on.
     */
    private final LoginCallback delegate;

    public LoginCallbackWrapper(LoginCallback callback) {
        delegate = callback;
    }

    @Override
    public void notifyResult(int code, String message, String ticket) {
        // The line is logged before the call is passed on, so it appears even if the app's
        // callback throws.
        Logger.logInfo("LoginCallbackWrapper", "result " + code + " " + message);
        delegate.notifyResult(code, message, ticket);
    }

    @Override
    public void onLoginComplete(int code, String message, String ticket) {
        Logger.logInfo("LoginCallbackWrapper", "loginComplete " + code + " " + message);
        delegate.onLoginComplete(code, message, ticket);
    }

    @Override
    public void onCardCallBack(int code, String message, String guid, String[] cardPositions) {
        delegate.onCardCallBack(code, message, guid, cardPositions);
    }

    @Override
    public void onKeyCallBack(int code, String message, String guid, String challenge) {
        delegate.onKeyCallBack(code, message, guid, challenge);
    }

    @Override
    public void onVerifyCode(int code, String message, String guid, String codeUrl) {
        delegate.onVerifyCode(code, message, guid, codeUrl);
    }
}
