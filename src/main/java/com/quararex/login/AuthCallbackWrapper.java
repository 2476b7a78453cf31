/*
 * Wraps the app's AuthCallback so each sign-in result is logged with its code and message before
 * it is passed on unchanged.
 */
package com.quararex.login;

import com.quararex.login.sdk.callback.AuthCallback;

/**
 * Stands between the sign-in task and the app's callback: each result is logged for the
 * library's self-check and handed on.
 */
public final class AuthCallbackWrapper implements AuthCallback {
    private final AuthCallback delegate;

    public AuthCallbackWrapper(AuthCallback callback) {
        // Wrapping a wrapper reuses its delegate, so a result is logged once rather than once per
        // layer.
        delegate = callback instanceof AuthCallbackWrapper ? ((AuthCallbackWrapper) callback).delegate : callback;
    }

    @Override
    public void onLoginComplete(int code, String message, String ticket) {
        Logger.logInfo("AuthCallbackWrapper", "loginComplete " + code + " " + message);
        // Logs first, then calls the delegate on the same thread; the ticket is passed on but kept
        // out of the log.
        delegate.onLoginComplete(code, message, ticket);
    }

    @Override
    public void onCardCallBack(int code, String message, String guid, String[] cardPositions) {
        Logger.logInfo("AuthCallbackWrapper", "card " + code + " " + message);
        delegate.onCardCallBack(code, message, guid, cardPositions);
    }

    @Override
    public void onKeyCallBack(int code, String message, String guid, String challenge) {
        Logger.logInfo("AuthCallbackWrapper", "key " + code + " " + message);
        delegate.onKeyCallBack(code, message, guid, challenge);
    }

    @Override
    public void onVerifyCode(int code, String message, String guid, String codeUrl) {
        Logger.logInfo("AuthCallbackWrapper", "verifyCode " + code + " " + message);
        delegate.onVerifyCode(code, message, guid, codeUrl);
    }
}
