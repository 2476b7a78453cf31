/*
 * Network callback for further pages of feedback. On success it hides the footer's loading
 * spinner, appends the posts in the response's Data array to the activity's feedbackList, advances
 * the page counter when any posts arrived and redraws the list; on error it hides the spinner and
 * shows a load-failure toast.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.dao.NetworkCallback;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The next page of feedback posts, added below those shown; the footer stops spinning.
 */
final class FeedBackListCallback extends NetworkCallback {
	final NewFeedBackActivity activity;

	FeedBackListCallback(NewFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object result) {
		super.onSuccess(result);
		activity.footerView.findViewById(R.id.current_loading).setVisibility(View.GONE);
		try {
			JSONArray data = new JSONObject(String.valueOf(result)).optJSONArray("Data");
			if (activity.feedbackList == null)
				activity.feedbackList = new ArrayList();
			for (int i = 0; data != null && i < data.length(); i++)
				activity.feedbackList.add(data.getJSONObject(i));
			// page advances only when posts arrived, so an empty page is requested again on the
			// next load instead of being skipped.
			if (data != null && data.length() > 0)
				activity.page++;
			activity.updateFeedbackList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onError(int code) {
		super.onError(code);
		activity.footerView.findViewById(R.id.current_loading).setVisibility(View.GONE);
		Toast.makeText(activity, activity.getString(R.string.jiazai_shibai_jianchawangluo), Toast.LENGTH_SHORT).show();
	}
}
