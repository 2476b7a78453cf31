package com.quararex.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quararex.login.common.callback.LoginCallback;

import java.util.Date;

/**
 * Account login task.
 * 
 */
public final class QuickLoginTask extends OnRefreshListener {

	private Context context;
	private LoginCallback callback;
	private String account;
	private String password;
	private String accountName;
	private boolean autoLogin;
	private LoginRecord successRecord = null, failRecord = null;
	private Handler handler;

	static LoginCallback getCallback(QuickLoginTask task) {
		return task.callback;
	}

	static String getAccountName(QuickLoginTask task) {
		return task.accountName;
	}

	static String getPassword(QuickLoginTask task) {
		return task.password;
	}

	public QuickLoginTask(Context context, String account, String password, LoginCallback callback) {
		this.context = context;
		this.account = account;
		this.password = password;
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
		LoginResult2 result;
		// Without a network no login is tried; the main-thread notice is posted at once and the
		// fixed no-network code is returned.
		if (!NetworkUtil.isNetworkAvailable()) {
			handler.post(new ShowResultRunnable(this));
			result = new LoginResult2(-10801019);
			return result;
		}
		LoginSession state = LoginSession.getInstance().getState();
		result = ResponseMapper.loginWithPassword(context, password, account, "", autoLogin);
		state.prepare();
		// Built for every attempt, with the message kept only when the login code is non-zero.
		failRecord = new LoginRecord(context, RefreshCallback.appId, "120", state.getToken(), result.code, state.getUserId(), result.code != 0 ? result.message : "");
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		LoginResult2 loginResult2 = (LoginResult2) result;
		super.onPostExecute(loginResult2);
		NetworkUtil.stopProgress();
		if (successRecord != null) {
			ReportDispatcher.report(context, successRecord);
		}
		if (failRecord != null) {
			LoginRecord record = failRecord;
			if (record != null && RefreshCallback.appId == 15) {
				record.setSuffix(record.getId() + "04");
			}
			ReportDispatcher.report(context, failRecord);
		}
		ReportDispatcher.dismiss(context, null);
		// Only a non-automatic login that returned code 0 goes on to the account login below;
		// every other case ends here with the first result.
		if (autoLogin || loginResult2.code != 0) {
			callback.onResult(loginResult2.code, loginResult2.message, null, null);
		} else {
			NetworkUtil.stopProgress();
			loginResult2 = ResponseMapper.loginWithAccount(context, password, account, false);
			int resultCode = loginResult2.code;
			if (resultCode == 0) {
				// On success the returned message is kept as the account name that the success
				// record encodes.
				accountName = loginResult2.message;
			}
			handler.post(new ShowErrorRunnable(this, resultCode));
			if (RefreshCallback.appId != 15) {
				long e = new Date().getTime() - RefreshCallback.startDate.getTime();
				// This record is built after the reports above have already been sent, so this run
				// never reports it.
				successRecord = new LoginRecord(context, RefreshCallback.appId, "0", RefreshCallback.startDate.getTime(), resultCode, e, 1, CryptoUtil.encode(accountName));
			}
		}
	}
}
