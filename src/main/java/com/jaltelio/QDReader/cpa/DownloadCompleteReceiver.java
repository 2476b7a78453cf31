/*
 * Broadcast receiver holding the promoted-apps activity; every intent it receives is passed
 * unchanged to the app manager's installFromIntent, with no filtering by action in this class.
 */
package com.jaltelio.QDReader.cpa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * CPAService's "download complete" broadcast: the downloaded package is handed to the installer.
 */
final class DownloadCompleteReceiver extends BroadcastReceiver {
	final CPAActivity activity;

	DownloadCompleteReceiver(CPAActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.appManager.installFromIntent(intent);
	}
}
