/*
 * Runs game list parsing on the handler's thread: a message with what 1 carrying a JSONObject goes
 * to QDGameActivity.parseGameListJson, while other codes and null payloads are ignored.
 */
package com.jaltelio.QDReader.Game;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

final class GameActivityHandler extends Handler {
	final QDGameActivity activity;

	GameActivityHandler(QDGameActivity paramQDGameActivity) {
		this.activity = paramQDGameActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			JSONObject localJSONObject = (JSONObject) msg.obj;
			if (localJSONObject != null) {
				QDGameActivity.parseGameListJson(this.activity, localJSONObject);
			}
		}
	}
}
