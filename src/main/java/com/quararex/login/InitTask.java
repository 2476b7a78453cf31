/*
 * Runs startup work off the main thread: sets progress to 10, reports a start record, logs the
 * app's identity values and flushes pending reports. Back on the main thread it sets progress to
 * 100 when an app id exists, or to -1 when it does not.
 */
package com.quararex.login;
import com.jaltelio.QDReader.util.Logger;

import android.content.Context;
import android.os.AsyncTask;

public final class InitTask extends AsyncTask {
	private Context context;

	public InitTask(Context context2) {
		context = context2;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		LoginState.setProgress(10);
		ReportEx.report(context, new LoginRecord(context, 10, "0", 0l, 0, 0l, 1));

		Logger.d("InitTask", "versioncode: " + PhoneInfo.getVersionCode(context));
		Logger.d("InitTask", "versionname: " + PhoneInfo.getVersionName(context));
		Logger.d("InitTask", "appid: " + PhoneInfo.getAppId(context));
		Logger.d("InitTask", "productid: " + PhoneInfo.getProductId(context));
		Logger.d("InitTask", "channelid: " + PhoneInfo.getChannelId(context));

		// The flush uses the application context rather than the context the task was given.
		ReportEx.flush(context.getApplicationContext(), null);
		// The result is only a signal: "0" when the app id is non-empty, null otherwise.
		if (StringUtil.isNotEmpty(PhoneInfo.getAppId(context))) {
			return "0";
		} else {
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Object params) {
		String result = (String) params;
		// Progress is hidden before the final value is set.
		LoginState.hideProgress();
		if (result != null) {
			LoginState.setProgress(100);
			return;
		} else {
			LoginState.setProgress(-1);
			return;
		}
	}
}
