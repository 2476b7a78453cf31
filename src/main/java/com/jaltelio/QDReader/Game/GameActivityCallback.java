/*
 * Reports a network request's lifecycle to the game downloader held by QDGameActivity and parses a
 * successful response into the game list. Each callback sets a status code on that downloader: 100
 * at start, -200 on progress, 200 on success.
 */
package com.jaltelio.QDReader.Game;

import com.jaltelio.QDReader.dao.NetworkCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class GameActivityCallback extends NetworkCallback {
	final QDGameActivity activity;

	GameActivityCallback(QDGameActivity paramQDGameActivity) {
		this.activity = paramQDGameActivity;
	}

	@Override
	public final void onProgress(int paramInt) {
		QDGameActivity.getGameDownloader(this.activity).setStatus(-200);
	}

	@Override
	public final void onStart() {
		QDGameActivity.getGameDownloader(this.activity).setStatus(100);
	}

	@Override
	public final void onSuccess(Object result) {
		QDGameActivity.getGameDownloader(this.activity).setStatus(200);
		JSONObject localJSONObject;
		try {
			// Assumes the result is a JSON string; malformed text is only printed, and
			// parseGameListJson is not called.
			localJSONObject = new JSONObject((String) result);
			QDGameActivity.parseGameListJson(this.activity, localJSONObject);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
