/*
 * A Runnable built around one raw answer string and its GameDetailViewManage, meant to run once on
 * a worker thread.
 */
package com.jaltelio.QDReader.Game;

import android.os.Message;

import org.json.JSONObject;

/**
 * Parses the game's detail answer off the UI thread and hands it to the screen's handler as
 * message 1 (nothing is sent when the answer is not JSON).
 */
final class GameDetailParseRunnable implements Runnable {
	final GameDetailViewManage viewManage;
	private final String result;

	GameDetailParseRunnable(GameDetailViewManage viewManage, String result) {
		this.viewManage = viewManage;
		this.result = result;
	}

	@Override
	public final void run() {
		try {
			Message msg = Message.obtain();
			msg.what = 1;
			// Parsing happens before sendMessage, so a parse failure skips sending and the
			// obtained Message is simply dropped.
			msg.obj = new JSONObject(result);
			GameDetailViewManage.getHandler(viewManage).sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
