/*
 * Fetches one game's details off the UI thread. It posts whatever postJson returns to the detail
 * view's handler as message 3.
 */
package com.jaltelio.QDReader.Game;

import android.os.Message;

import org.json.JSONObject;

final class DetailDataLoader implements Runnable {
	private final String url;

	final GameDetailViewManage manager;

	DetailDataLoader(GameDetailViewManage manage, String s) {
		manager = manage;
		url = s;
	}

	@Override
	public final void run() {
		JSONObject json = GameDetailViewManage.getRequester(manager).postJson(
				GameDetailViewManage.buildUrl(GameDetailViewManage.getGameId(manager), url), "UTF-8");

		Message msg = new Message();
		msg.what = 3;
		msg.obj = json;

		GameDetailViewManage.getHandler(manager).sendMessage(msg);
	}

}
