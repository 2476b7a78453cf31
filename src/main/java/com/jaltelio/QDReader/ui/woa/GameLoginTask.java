/*
 * Checks through BookApi whether a user id exists and posts what=1 to the activity's handler: arg1
 * is 0 when the id is positive, otherwise -1.
 */
package com.jaltelio.QDReader.ui.woa;

import android.os.Message;

import com.jaltelio.QDReader.analytics.BookApi;

final class GameLoginTask implements Runnable {

	final GameLoginActivity gameActivity;

	GameLoginTask(GameLoginActivity gameActivity) {
		this.gameActivity = gameActivity;
	}

	public final void run() {

		BookApi analyticsClient = new BookApi(
				gameActivity.app);
		long result = analyticsClient.getUserId();

		Message message = new Message();
		message.what = 1;
		// A returned id of 0 or below, for example 0, counts as not logged in.
		if (result > 0) {
			message.arg1 = 0;
		} else {
			message.arg1 = -1;
		}
		gameActivity.messageHandler.sendMessage(message);
	}
}
