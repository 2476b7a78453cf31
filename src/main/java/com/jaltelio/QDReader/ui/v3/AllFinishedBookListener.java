/*
 * Hides the activity's loading layout when a non-null JSON result arrives; a null result leaves
 * the loading layout visible.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader.ui.view.JsonCallback;

import org.json.JSONObject;

final class AllFinishedBookListener implements JsonCallback
{
	final AllFinishedBookActivity activity;

	AllFinishedBookListener(final AllFinishedBookActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onResult(final JSONObject jsonObject)
	{
		if (jsonObject != null)
			this.activity.loadingLayout.setVisibility(View.GONE);
	}
}
