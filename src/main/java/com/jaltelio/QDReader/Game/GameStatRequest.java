/*
 * Runnable that calls HttpHelper.getString once with the activity and a prebuilt stats URL, and
 * drops what it returns; meant for a worker thread.
 */
package com.jaltelio.QDReader.Game;

import com.jaltelio.QDReader.analytics.HttpHelper;

/**
 * Sends one game statistics request (its parameters are in the URL) off the UI thread; the
 * answer is not used.
 */
final class GameStatRequest implements Runnable {
	final GameBaseActivity activity;
	private final String url;

	GameStatRequest(GameBaseActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void run() {
		HttpHelper.getString(activity, url);
	}
}
