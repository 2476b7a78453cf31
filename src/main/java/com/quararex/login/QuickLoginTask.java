/*
 * Checks the code off the main thread, records the timing of ResponseMapper.checkCode, and on
 * success fetches the account on a separate thread. doInBackground returns the check result, and
 * onPostExecute reports and flushes the records. onPostExecute then either calls the callback
 * directly, when autoLogin is set or the code is non-zero, or starts the account fetch. The
 * no-network result and the fetched account result are posted to the main thread as
 * ShowResultRunnable.
 */
package com.quararex.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quararex.login.core.common.LoginResultCallback;
import android.os.AsyncTask;

import java.util.Date;

/**
 * Sign-in with a texted code: checks the code for the session (GUID), then fetches the account
 * the session signed in as.
 */
public final class QuickLoginTask extends AsyncTask {

	private Context context;
	private LoginResultCallback callback;
	private String checkCode;
	private String guid;
	private String accountName;
	private boolean autoLogin;
	private LoginRecord successRecord = null, failRecord = null;
	private Handler handler;

	static LoginResultCallback getCallback(QuickLoginTask task) {
		return task.callback;
	}

	static String getAccountName(QuickLoginTask task) {
		return task.accountName;
	}

	static String getGuid(QuickLoginTask task) {
		return task.guid;
	}

	public QuickLoginTask(Context context, String checkCode, String guid, LoginResultCallback callback) {
		this.context = context;
		this.checkCode = checkCode;
		this.guid = guid;
		this.callback = callback;
		autoLogin = false;
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		ApiResult result;
		if (!NetworkUtil.isNetworkAvailable()) {
			// With no network the result is posted right away and also returned, so onPostExecute
			// calls the callback with the same code as well.
			handler.post(new ShowResultRunnable(this, -10801019));
			result = new ApiResult(-10801019);
			return result;
		}
		Stopwatch state = Stopwatch.create().markStart();
		result = ResponseMapper.checkCode(context, guid, checkCode, "", autoLogin);
		state.markEnd();
		// Built for any returned code; the message is filled only for a non-zero code.
		failRecord = new LoginRecord(context, LoginState.state, "120", state.getStartTime(), result.code, state.getElapsed(), result.code != 0 ? result.message : "");
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		ApiResult loginResult2 = (ApiResult) result;
		super.onPostExecute(loginResult2);
		NetworkUtil.endAttempt();
		if (successRecord != null) {
			ReportEx.report(context, successRecord);
		}
		if (failRecord != null) {
			LoginRecord record = failRecord;
			// The suffix is added only when LoginState.state is 15.
			if (record != null && LoginState.state == 15) {
				record.setName(record.getName() + "04");
			}
			ReportEx.report(context, failRecord);
		}
		ReportEx.flush(context, null);
		// With autoLogin false and code 0, the callback is not called here; the fetched result is
		// delivered through ShowResultRunnable instead.
		if (autoLogin || loginResult2.code != 0) {
			callback.onResult(loginResult2.code, loginResult2.message, null, null);
		} else {
			NetworkUtil.endAttempt();
			// The account is asked for off the main thread; its result reaches the callback through
			// the handler.
			new Thread() {
				@Override
				public void run() {
					ApiResult account = ResponseMapper.fetchAccount(context, guid, checkCode, false);
					int resultCode = account.code;
					if (resultCode == 0) {
						// accountName is set only on a zero code and otherwise stays null.
						accountName = account.message;
					}
					handler.post(new ShowResultRunnable(QuickLoginTask.this, resultCode));
					// successRecord is assigned on this thread after onPostExecute has already
					// reported and flushed.
					if (LoginState.state != 15) {
						long e = new Date().getTime() - LoginState.startDate.getTime();
						successRecord = new LoginRecord(context, LoginState.state, "0", LoginState.startDate.getTime(), resultCode, e, 1, StringUtil.encode(accountName));
					}
				}
			}.start();
		}
	}
}
