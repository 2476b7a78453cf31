/*
 * Ignores the intent's contents: every broadcast it gets leads to the same static
 * refreshVersionView call on the activity it was built with.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * MoreActivity's receiver for the finished update package (NetworkAccess.apk.DOWNLOAD_SUC): the
 * version row is redrawn, now offering the downloaded update.
 */
final class DownloadSucReceiver extends BroadcastReceiver {
	final MoreActivity activity;

	DownloadSucReceiver(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		MoreActivity.refreshVersionView(activity);
	}
}
