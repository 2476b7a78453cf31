/*
 * Parses a network result as JSON, stores it on the message manager, and posts it to that
 * manager's handler.
 */
package com.jaltelio.QDReader.Game;
import com.jaltelio.QDReader.dao.NetworkCallback;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class GameMessageCallback extends
		com.jaltelio.QDReader.dao.NetworkCallback {

	final GameMessageViewManage manage;

	GameMessageCallback(GameMessageViewManage GameMessageview) {
		super();
		manage = GameMessageview;
	}

	@Override
	public final void onProgress(int progress) {
		super.onProgress(progress);
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onSuccess(Object result) {
		super.onSuccess(result);
		try {
			// The result must be a String. Invalid JSON is caught and printed, and then no message
			// is sent.
			JSONObject obj = new JSONObject((String) result);
			GameMessageViewManage.setMessageResult(manage, obj);
			Message msg = new Message();
			// what 1 carries the response in obj; the handler lists its messages.
			msg.what = 1;
			// The object sent is the one just stored, read back through the manager.
			msg.obj = GameMessageViewManage.getMessageResult(manage);
			GameMessageViewManage.getHandler(manage).sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
