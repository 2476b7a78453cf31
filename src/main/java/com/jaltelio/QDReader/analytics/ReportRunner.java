package com.jaltelio.QDReader.analytics;

import android.util.Log;

/**
 * Exceptions from onPageNav are logged here, so they never reach the thread running this task.
 */
final class ReportRunner implements Runnable {
	final PageNavListener listener;

	ReportRunner(PageNavListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		try {
			PageNavListener.onPageNav(this.listener);
		} catch (Exception e) {
			Log.e("QDReader", e.getMessage(), e);
		}
	}
}
