/*
 * Click listener installed by setupAdapter once the list has its adapter. A click adds the clicked
 * post's id to selectedIds, or removes it if it is already there, and then redraws the rows.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class ForumItemSelectListener implements
		AdapterView.OnItemClickListener {
	final FeedbackForumView feedbackView;

	ForumItemSelectListener(FeedbackForumView feedbackForumView) {
		this.feedbackView = feedbackForumView;
	}

	public final void onItemClick(AdapterView paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		try {
			int postId = feedbackView.posts.getJSONObject(paramInt).getInt("id");
			// A second click on the same row deselects it. A position with no matching entry in
			// posts throws, and the exception is only logged.
			if (feedbackView.selectedIds.contains(postId))
				feedbackView.selectedIds.remove(Integer.valueOf(postId));
			else
				feedbackView.selectedIds.add(Integer.valueOf(postId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		feedbackView.adapter.notifyDataSetChanged();
	}
}
