/*
 * When run, passes the main screen to its appUpdater for an update check, on whatever thread calls
 * run.
 */
package com.jaltelio.QDReader.ui;

/**
 * Runs the main screen's automatic update check on a background thread.
 */
final class UpdateCheckRunnable implements Runnable {
	final MainGroupActivity activity;

	UpdateCheckRunnable(MainGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.appUpdater.checkUpdate(activity);
	}
}
