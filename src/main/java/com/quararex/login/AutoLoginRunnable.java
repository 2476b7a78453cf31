/*
 * Picks at most one automatic login route from stored login data and starts its task
 * asynchronously, or reports straight to the callback when no route applies. Each route sets
 * LoginState.state before its task starts, and the fallback reads that shared state to decide
 * whether to log a LoginRecord.
 */
package com.quararex.login;
import com.jaltelio.QDReader.util.Logger;

import android.content.Context;

import com.quararex.login.core.ErrorMessages;
import com.quararex.login.sdk.callback.AuthCallback;

public final class AutoLoginRunnable implements Runnable {

	final Context context;
	final boolean checkPassword;
	final AuthCallback callback;
	final boolean checkMobile;
	final String  account;
	final boolean checkExp;
	
	/**
	 * flag controls the password route and flag1 gates both the mobile and exp routes; account is
	 * always null and is handed as-is to each task.
	 */
	public AutoLoginRunnable(Context context2, boolean flag,
			AuthCallback callback, boolean flag1) {
		context = context2;
		checkPassword = flag;
		this.callback = callback;
        checkMobile = false;
        account = null;
		checkExp = flag1;
	}

	@Override
	public final void run() {
		// Runs before any check, so every branch below starts from the reset LoginState.
		LoginState.reset();
		// Routes are tried in the order password, mobile, exp, and the first whose flag and stored
		// data both hold wins; e.g. with both flags true and only exp data stored, the exp task
		// runs.
		if (checkPassword && LoginState.hasPasswordAuto(context)) {
			Logger.i("OpenAPI", "pwdauto");
			// Pending reports are flushed before the password task starts, and only this route
			// wraps the callback in AuthCallbackWrapper.
			ReportEx.flush(context, null);
			LoginState.state = 402;
			(new PtLoginTask(context, new AuthCallbackWrapper(callback), false, false,
					new PtLoginService((String)null, (String)null, context, account))).execute(new String[0]);
		} else if (checkExp && LoginState.hasMobileAuto(context)) {
			Logger.i("OpenAPI", "mobileauto");
			LoginState.state = 401;
			(new MobileAutoTask(context, callback, account)).execute(new String[0]);
		} else if (checkExp && LoginState.hasExpAuto(context)) {
			Logger.i("OpenAPI", "expauto");
			LoginState.state = 43;
			(new ExpAutoTask(context, callback, account)).execute(new String[0]);
		} else {
			Logger.i("OpenAPI", "noauto");
			// No route matched, so the callback gets the current status code, its message and a
			// null third argument.
			int i = LoginState.getStatusCode(context);
			callback.onLoginComplete(i, ErrorMessages.getMessage(i), (String) null);
			// A LoginRecord is logged only when state is not 15.
			if (LoginState.state != 15) {
				ReportEx.report(context,
						new LoginRecord(context, 40, "0", System.currentTimeMillis(), i, 0l, 0));
				return;
			}
		}
	}
	
}
