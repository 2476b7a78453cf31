/*
 * Wraps a LoginResultCallback: each onResult first sends an AutoTestSender event holding the code
 * and message, then passes all four values unchanged to the wrapped callback.
 */
package com.quararex.login;

import com.quararex.login.core.common.LoginResultCallback;

/**
 * Stands between a text-message sign-in task and the app's callback: each result is logged for
 * the library's self-check and handed on.
 */
public final class ForwardingCallback implements LoginResultCallback {
    private final LoginResultCallback delegate;

    public ForwardingCallback(LoginResultCallback callback) {
        // Wrapping a ForwardingCallback takes its inner callback instead, so nested wrappers never
        // send the same result twice.
        delegate = callback instanceof ForwardingCallback ? ((ForwardingCallback) callback).delegate : callback;
    }

    @Override
    public void onResult(int code, String message, String account, String ticket) {
        AutoTestSender.send(AutoTestSender.mobileLoginAction, AutoTestSender.loginFeedBackAction, false,
                new String[] { AutoTestSender.resultCodeKey, "message" }, new Object[] { code, message });
        delegate.onResult(code, message, account, ticket);
    }
}
