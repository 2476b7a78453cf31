/*
 * JsonCallback for HotBookActivity that hides its loading layout once a non-null result arrives; a
 * null result leaves it showing.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader.ui.view.JsonCallback;

import org.json.JSONObject;

final class HotBookDataListener implements JsonCallback {

	final HotBookActivity activity;

	HotBookDataListener(HotBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(JSONObject result) {
		if (result != null) {
			activity.loadingLayout.setVisibility(View.GONE);
		}
	}
}
