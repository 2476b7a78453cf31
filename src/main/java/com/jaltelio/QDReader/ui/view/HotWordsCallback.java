/*
 * Network callback for the owner's hot-words request: both outcomes hide the owner's loading view,
 * and success also passes the parsed JSON on to the owner's handler.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;
import android.view.View;

import com.jaltelio.QDReader.dao.NetworkCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class HotWordsCallback extends NetworkCallback {

	final BookStoreSearchResultView owner;

	HotWordsCallback(BookStoreSearchResultView resultView) {
		super();
		owner = resultView;
	}

	@Override
	public void onError(int code) {
		super.onError(code);
		// On error only the loading view is hidden; no message is sent, so the handler is never
		// told.
		owner.loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(Object obj) {
		// The response must be a JSON string; it is parsed and sent as message 2 to the owner
		// handler.
		super.onSuccess(obj);
		try {
			owner.loadingView.setVisibility(View.GONE);
			// A non-String obj throws ClassCastException, which this catch does not cover.
			JSONObject jsonObject = new JSONObject((String) obj);
			Message message = new Message();
			message.what = 2;
			message.obj = jsonObject;
			owner.handler.sendMessage(message);
		} catch (JSONException e) {
			// By now the loading view is already hidden, so a bad body just leaves the screen
			// without data.
			e.printStackTrace();
		}
	}

}
