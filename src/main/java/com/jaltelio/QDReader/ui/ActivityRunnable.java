package com.jaltelio.QDReader.ui;

/**
 * Runs the main screen's automatic update check on a background thread.
 */
final class ActivityRunnable implements Runnable {
	final MainGroupActivity activity;

	ActivityRunnable(MainGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.shelfLoader.checkUpdate(activity);
	}
}
