/*
 * Wraps a LoginListener so that each login result sends an auto-test event before being forwarded.
 */
package com.quararex.login;

import com.quararex.login.sdk.callback.LoginListener;

public final class LoginCallbackProxy implements LoginListener {

	private LoginListener delegate;

	public LoginCallbackProxy(LoginListener callback) {
		// Unwraps a proxy argument, so the delegate is never itself a proxy and wrapping twice
		// sends no extra event.
		if (callback instanceof LoginCallbackProxy) {
			delegate = ((LoginCallbackProxy) callback).delegate;
		} else {
			delegate = callback;
		}
	}

	@Override
	public final void onLoginResult(int i, String s, String s1, String s2) {
		// Only i, s and s2 are sent, with s2 as sessionId; s1 goes only to the delegate.
		AutoTestSender.send(AutoTestSender.mobileAutoLoginAction, AutoTestSender.loginFeedBackAction, false,
				new String[] { AutoTestSender.resultCodeKey, "message", "sessionId" }, new Object[] { i, s, s2 });
		delegate.onLoginResult(i, s, s1, s2);
	}
}
