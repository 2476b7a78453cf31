/*
 * Receives a JSON result for AllFinishedBookActivity and hides its loading layout once a non-null
 * result arrives.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader.ui.view.JsonCallback;

import org.json.JSONObject;

final class AllFinishedBookCallback implements JsonCallback {
	AllFinishedBookCallback(AllFinishedBookActivity activity) {
		this.activity = activity;
	}

	final AllFinishedBookActivity activity;

	public void onResult(JSONObject result) {
		// A null result returns early, so the loading layout stays visible.
		if (result == null) {
			return;
		}
		activity.loadingLayout.setVisibility(View.GONE);

	}
}
