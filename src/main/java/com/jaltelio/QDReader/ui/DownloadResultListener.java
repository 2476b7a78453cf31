/*
 * Callback for download or update state changes; it only records the last state reported and logs
 * it, and starts no UI.
 */
package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.analytics.DownloadCallback;
import com.jaltelio.QDReader.util.Logger;

/**
 * Outcome of the update check started with the main screen: -1 no network, 0 already the latest
 * version (or the check failed). A found update is offered by the updater itself, so the
 * automatic check only notes the outcome.
 */
final class DownloadResultListener implements DownloadCallback {
	final MainGroupActivity activity;
	/**
	 * Integer.MIN_VALUE marks that no state has been reported yet.
	 */
	int lastState = Integer.MIN_VALUE;

	DownloadResultListener(MainGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStateChanged(int state) {
		lastState = state;
		Logger.log("update check state=" + state);
	}
}
