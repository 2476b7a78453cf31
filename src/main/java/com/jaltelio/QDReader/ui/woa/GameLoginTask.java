package com.jaltelio.QDReader.ui.woa;

import android.os.Message;

import com.jaltelio.QDReader.analytics.AnalyticsClient;

final class GameLoginTask implements Runnable {

	final GameLoginActivity gameActivity;

	GameLoginTask(GameLoginActivity gameActivity) {
		this.gameActivity = gameActivity;
	}

	public final void run() {

		AnalyticsClient analyticsClient = new AnalyticsClient(
				gameActivity.app);
		long result = analyticsClient.report();

		Message message = new Message();
		message.what = 1;
		if (result > 0) {
			message.arg1 = 0;
		} else {
			message.arg1 = -1;
		}
		gameActivity.messageHandler.sendMessage(message);
	}
}
