/*
 * Runnable that calls AppUpdater.download for the updater it holds.
 */
package com.jaltelio.QDReader.analytics;

import android.util.Log;

/**
 * Exceptions from the download are logged here, so they never reach the thread running this task.
 */
final class UpdateDownloadTask implements Runnable {
	final AppUpdater listener;

	UpdateDownloadTask(AppUpdater listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		try {
			AppUpdater.download(this.listener);
		} catch (Exception e) {
			// Logged under the tag "QDReader"; only Exception is caught, so Errors still
			// propagate.
			Log.e("QDReader", e.getMessage(), e);
		}
	}
}
