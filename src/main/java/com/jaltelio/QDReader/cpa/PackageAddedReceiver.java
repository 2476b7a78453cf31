/*
 * Broadcast receiver that reacts to any intent it receives by calling the app manager's onResume;
 * the intent itself, including which package was added, is not read here.
 */
package com.jaltelio.QDReader.cpa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A package was installed: the pending promoted app is opened and reported.
 */
final class PackageAddedReceiver extends BroadcastReceiver {
	final CPAActivity activity;

	PackageAddedReceiver(CPAActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.appManager.onResume();
	}
}
