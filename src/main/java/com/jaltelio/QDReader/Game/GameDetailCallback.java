/*
 * Turns a game detail response into a JSONObject and posts it to the manager's handler as message
 * 1, so GameDetailHandler applies it through setDetailData on the handler's thread. Start and
 * progress only defer to NetworkCallback.
 */
package com.jaltelio.QDReader.Game;

import android.os.Message;

import com.jaltelio.QDReader.dao.NetworkCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class GameDetailCallback extends NetworkCallback {
	final GameDetailViewManage manage;

	GameDetailCallback(GameDetailViewManage paramGameDetailViewManage) {
		this.manage = paramGameDetailViewManage;
	}

	@Override
	public final void onProgress(int paramInt) {
		super.onProgress(paramInt);
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onSuccess(Object result) {
		super.onSuccess(result);
		JSONObject localJSONObject;
		Message localMessage;
		try {
			localJSONObject = new JSONObject((String) result);
			localMessage = new Message();
			localMessage.what = 1;
			localMessage.obj = localJSONObject;
			GameDetailViewManage.getHandler(this.manage).sendMessage(
					localMessage);
		} catch (JSONException e) {
			// Text that is not valid JSON is printed and no message is sent, so the detail view is
			// not updated.
			e.printStackTrace();
		}
	}
}
