/*
 * Opens a feedback thread. The tapped row's position indexes the activity's feedbackList of JSON
 * posts, and that post's postId goes to FeedBackForumActivity as the rid extra.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/**
 * Opens the tapped feedback post's thread (its "postId" as the "rid" extra).
 */
final class FeedBackItemClickListener implements AdapterView.OnItemClickListener {
	final NewFeedBackActivity activity;

	FeedBackItemClickListener(NewFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the footer row lies past the list's items
		if (activity.feedbackList == null || position >= activity.feedbackList.size())
			return;
		JSONObject post = (JSONObject) activity.feedbackList.get(position);
		Intent intent = new Intent(activity, FeedBackForumActivity.class);
		// optString returns an empty string when postId is missing, so the forum still opens, with
		// an empty rid.
		intent.putExtra("rid", post.optString("postId"));
		activity.startActivity(intent);
	}
}
