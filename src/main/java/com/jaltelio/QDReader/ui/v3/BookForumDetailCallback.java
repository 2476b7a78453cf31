package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.dao.NetworkCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class BookForumDetailCallback extends NetworkCallback {
	final BookForumCommentDetail detail;

	BookForumDetailCallback(BookForumCommentDetail detail) {
		this.detail = detail;
	}

	public void onError(int statusCode) {
		super.onError(statusCode);
	}

	public void onStart() {
		super.onStart();
	}

	/**
	 * Casts the result to String and forwards the parsed object to handler as message 0; a JSON
	 * error is only logged, and no message is sent.
	 */
	public void onSuccess(Object result) {
		super.onSuccess(result);
		try {
			JSONObject obj = new JSONObject((String) result);
			Message msg = new Message();
			msg.what = 0;
			msg.obj = obj;
			detail.handler.sendMessage(msg);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
