/*
 * Refreshes the saved login session in the background and reports the outcome. doInBackground
 * checks the network and the retry allowance, calls ResponseMapper.refreshSession, saves the
 * session and builds a refresh record. onPostExecute runs on the main thread: it ends the attempt
 * in NetworkUtil, calls the callback, then queues up to two LoginRecords with ReportEx and flushes
 * them. The sessionId and refreshLoginRecord fields carry results from the background step to
 * onPostExecute.
 */
package com.quararex.login;
import com.jaltelio.QDReader.util.Logger;

import android.content.Context;
import android.os.AsyncTask;

import com.quararex.login.sdk.helper.SessionRefreshCallback;

import java.util.Date;

public final  class SessionRefreshTask extends AsyncTask {

	private LoginRecord loginRecord = null;
	private SessionRefreshCallback callback;
	private Context context;
	private String loginName;
	private String sessionId;

	private LoginRecord refreshLoginRecord = null;

	public SessionRefreshTask(Context context, SessionRefreshCallback callback, String loginName) {
		this.context = context;
		this.callback = callback;
		this.loginName = loginName;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		Logger.log("E", "backg");

		// 先检查网络是否可用
		// 没网络时直接返回
		if ((!NetworkUtil.isNetworkAvailable())) {
			// Both early returns leave refreshLoginRecord null, so onPostExecute reports no
			// refresh record for them.
			return -10801019;
		}

		//检查是否还有时间重新登录
		if(!NetworkUtil.isRetryAllowed()){//超时未登录
			return -10801005;
		}

		// send login request.
		LoginSession session = LoginSession.getInstance().getSession();
		ApiResult loginResult = ResponseMapper.refreshSession(context,null, loginName);

		// The session is saved whatever code the refresh returned.
		session.save();
		if(0 == loginResult.code){
			sessionId = loginResult.sessionId;
		}

		// The record's code slot is 0 when a session id came back and -1 otherwise; sessionId
		// stays null unless the code was 0.
		refreshLoginRecord =new LoginRecord(context,LoginState.state, "120", session.getAccount(), StringUtil.isEmpty(sessionId) ? -1 : 0, session.getType(), 1,StringUtil.encode(sessionId));

		return loginResult.code;

	}


	@Override
	protected final void onPostExecute(Object result) {
		// The cast holds because doInBackground only returns int codes, boxed to Integer.
		Integer ret = (Integer) result;
		super.onPostExecute(ret);
		NetworkUtil.endAttempt();
		if (ret == 0)
			callback.onResult(ret, SessionRefreshCallback.getMessage(ret), sessionId);
		else
			callback.onResult(ret, SessionRefreshCallback.getMessage(ret), null);

		// Elapsed time is measured from LoginState.startDate, so startDate must be set whenever
		// the state is not 15.
		if(LoginState.state != 15){
			Date now = new Date();
			long costTime = now.getTime()-LoginState.startDate.getTime();
			loginRecord = new LoginRecord(context,LoginState.state, "0", LoginState.startDate.getTime(), ret, costTime, 0,StringUtil.encode(sessionId));
		}

		if(loginRecord!=null) ReportEx.report(context, loginRecord);

		if(refreshLoginRecord!=null) {
			// At state 15 no timing record is made; instead the refresh record is marked by
			// appending "02" to its name.
			if(refreshLoginRecord!=null && LoginState.state == 15){
				refreshLoginRecord.setName(refreshLoginRecord.getName()+"02");
			}
			ReportEx.report(context, refreshLoginRecord);
		}

		// The flush runs only after both reports are queued.
		ReportEx.flush(context, null);
	}
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		Logger.log("E", "pre");
	}

}
