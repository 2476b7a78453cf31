/*
 * When run, reports a fixed error code with its message, plus the helper's session id and token,
 * through the helper's reporter.
 */
package com.quararex.login;

import com.quararex.login.core.ErrorMessages;

final class ReportRunnable implements Runnable {
	final AuthHelper helper;

	ReportRunnable(AuthHelper helper) {
		super();
		this.helper = helper;
	}

	@Override
	public final void run() {
		AuthHelper.getReporter(helper).report(-10801019,
				ErrorMessages.getMessage(-10801019), AuthHelper.getSessionId(helper),
				AuthHelper.getToken(helper));
	}
}
