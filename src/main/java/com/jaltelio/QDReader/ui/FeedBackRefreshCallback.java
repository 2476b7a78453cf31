/*
 * Network callback for the first page of feedback. On success it swaps the loading view for the
 * list, replaces feedbackList with the posts in Data, sets page to 2 so the next load asks for
 * page two, stores SettingFeedBackNew as "0" and redraws; on error it hides the loading view and
 * shows a toast.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.dao.NetworkCallback;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * First page of the user's feedback posts ({"Result":0,"Data":[post...]}): shows them, and since
 * they have now been seen, clears the new-feedback dot.
 */
final class FeedBackRefreshCallback extends NetworkCallback {
	final NewFeedBackActivity activity;

	FeedBackRefreshCallback(NewFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object result) {
		super.onSuccess(result);
		activity.loadingLayout.setVisibility(View.GONE);
		activity.feedbackListView.setVisibility(View.VISIBLE);
		try {
			JSONArray data = new JSONObject(String.valueOf(result)).optJSONArray("Data");
			ArrayList list = new ArrayList();
			for (int i = 0; data != null && i < data.length(); i++)
				list.add(data.getJSONObject(i));
			// The list is replaced, not appended to, so a refresh drops any pages that were loaded
			// before.
			activity.feedbackList = list;
			activity.page = 2;
			SettingsStore.putString("SettingFeedBackNew", "0");
			activity.redPointIcon.setVisibility(View.GONE);
			activity.updateFeedbackList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onError(int code) {
		super.onError(code);
		// Only the loading view is hidden here; after a failed load the list stays hidden.
		activity.loadingLayout.setVisibility(View.GONE);
		Toast.makeText(activity, activity.getString(R.string.jiazai_shibai_jianchawangluo), Toast.LENGTH_SHORT).show();
	}
}
