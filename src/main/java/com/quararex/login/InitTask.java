package com.quararex.login;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs SDK start-up off the main thread and reports the outcome through ProgressState.
 */
public final class InitTask extends AsyncTask {
	private Context context;

	public InitTask(Context context2) {
		context = context2;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		ProgressState.setProgress(10);
		ActionDispatcher.record(context, new ActionRecord(context, 10, "0", 0l, 0, 0l, 1));

		Logger.d("InitTask", "versioncode: " + AppInfo.getVersionCode(context));
		Logger.d("InitTask", "versionname: " + AppInfo.getVersionName(context));
		Logger.d("InitTask", "appid: " + AppInfo.getAppId(context));
		Logger.d("InitTask", "productid: " + AppInfo.getProductId(context));
		Logger.d("InitTask", "channelid: " + AppInfo.getChannelId(context));

		// Uses the application context so the dispatcher does not hold on to an activity.
		ReportDispatcher.init(context.getApplicationContext());
		if (InitChecker.check(context)) {
			// Any non-null result means success; onPostExecute checks only for null.
			return "0";
		} else {
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Object params) {
		String result = (String) params;
		// Hides the progress before posting 100 for success or -1 for failure.
		ProgressState.hideProgress();
		if (result != null) {
			ProgressState.setProgress(100);
			return;
		} else {
			ProgressState.setProgress(-1);
			return;
		}
	}
}
