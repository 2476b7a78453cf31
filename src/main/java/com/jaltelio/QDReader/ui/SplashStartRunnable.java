/*
 * Prepares the local books, then asks the splash activity to schedule its next screen, in that
 * order.
 */
package com.jaltelio.QDReader.ui;

final class SplashStartRunnable implements Runnable {
	final SplashActivity activity;

	SplashStartRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		SplashActivity.initLocalBook(this.activity);
		this.activity.scheduleNextScreen();
	}
}
