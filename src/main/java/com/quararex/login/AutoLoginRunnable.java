package com.quararex.login;

import android.content.Context;

import com.quararex.login.sdk.ErrorMessages;
import com.quararex.login.sdk.callback.AuthCallback;

/**
 * Picks one automatic login path: password first, then mobile, then the exp path.
 */
public final class AutoLoginRunnable implements Runnable {

	final Context context;
	final boolean checkPassword;
	final AuthCallback callback;
	final boolean checkMobile;
	final String  account;
	final boolean checkExp;
	
	public AutoLoginRunnable(Context context2, boolean flag,
			AuthCallback callback, boolean flag1) {
		context = context2;
		checkPassword = flag;
		this.callback = callback;
        // This constructor always leaves account null and never sets checkMobile to true.
        checkMobile = false;
        account = null;
		checkExp = flag1;
	}

	@Override
	public final void run() {
		// Resets SDK state before any path runs.
		SdkInitializer.reset(context);
		if (checkPassword && ProgressState.hasPasswordAuto(context)) {
			Logger.i("OpenAPI", "pwdauto");
			ReportDispatcher.stop();
			// resultCode is set before the task starts, so the task sees which path launched it.
			ProgressState.resultCode = 402;
			(new PasswordAutoTask(context, new AdImageCallback(callback), false, false,
					new LoginParams((String)null, (String)null, context, account))).execute(new String[0]);
		} else if (checkExp && ProgressState.hasMobileAuto(context)) {
			Logger.i("OpenAPI", "mobileauto");
			ProgressState.resultCode = 401;
			(new MobileAutoTask(context, callback, account)).execute(new String[0]);
		} else if (checkExp && ProgressState.hasExpAuto(context)) {
			Logger.i("OpenAPI", "expauto");
			ProgressState.resultCode = 43;
			(new ExpAutoTask(context, callback, account)).execute(new String[0]);
		} else {
			Logger.i("OpenAPI", "noauto");
			// With no automatic path, the callback gets the current status code and its message.
			int i = ProgressState.getStatusCode(context);
			callback.onLoginResult(i, ErrorMessages.getMessage(i), (String) null);
			// An action record is written only when resultCode is not 15.
			if (ProgressState.resultCode != 15) {
				ActionDispatcher.record(context,
						new ActionRecord(context, 40, "0", System.currentTimeMillis(), i, 0l, 0));
				return;
			}
		}
	}
	
}
