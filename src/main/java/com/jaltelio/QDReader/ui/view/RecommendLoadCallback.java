/*
 * Handles the result of a recommendation request for the search-result view. The loading indicator
 * is hidden on both success and failure. A successful response string is parsed into JSON and
 * passed to the host handler as message 1, with the refresh flag in arg1. If parsing fails, no
 * message is sent.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;
import android.view.View;

import com.jaltelio.QDReader.dao.NetworkCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class RecommendLoadCallback extends NetworkCallback {
	/**
	 * Carried into arg1 (1 or 0) so the handler can tell a forced reload from a normal one.
	 */
	private final boolean forceRefresh;

	RecommendLoadCallback(BookStoreSearchResultView host, boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
		this.host = host;
	}

	@Override
	public final void onFailure(int state) {
		super.onFailure(state);
		host.loadingView.setVisibility(View.GONE);
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onSuccess(Object object) {
		super.onSuccess(object);
		host.loadingView.setVisibility(View.GONE);
		JSONObject result;
		try {
			// Assumes the response object is a String; the handler receives the parsed object.
			result = new JSONObject((String) object);
			Message m = new Message();
			m.what = 1;
			m.arg1 = forceRefresh ? 1 : 0;
			m.obj = result;
			host.handler.sendMessage(m);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	private final BookStoreSearchResultView host;

}
