/*
 * Receives results from the background runnables and updates the view on the handler's thread.
 * Message 1 carries a loaded thread and message 2 carries the reply to a submitted comment. Both
 * payloads are JSONObject values, and the code checks each for null.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;
import org.json.JSONObject;

final class ForumHandler extends Handler {
	final FeedbackForumView feedbackView;

	ForumHandler(FeedbackForumView feedbackForumView) {
		this.feedbackView = feedbackForumView;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			feedbackView.loadingView.setVisibility(8);
			feedbackView.forumList.setVisibility(0);
			if (feedbackView.footerText != null)
				feedbackView.footerText
						.setText(FeedbackForumView.getString(feedbackView,
								R.string.dianji_jiazai_more));

			// The reply must contain result.review and result.posts; a missing key throws and is
			// reported with the same toast as a network failure.
			JSONObject json = (JSONObject) msg.obj;
			try {
				if (feedbackView.posts == null) {
					feedbackView.posts = new JSONArray();
				}

				if (json != null) {
					JSONObject review = json.getJSONObject("result")
							.getJSONObject("review");
					feedbackView.creatorName = review.getString("creatorname");
					JSONArray array = json.getJSONObject("result")
							.getJSONArray("posts");
					// The review is stored ahead of the posts, so it takes list position 0.
					feedbackView.posts.put(review);
					for (int i = 0; i < array.length(); i++) {
						feedbackView.posts.put(array.getJSONObject(i));
					}
					// Fewer than 30 posts means there is no further page: 12 posts hide the
					// footer, while 30 keep it.
					if (array.length() < 30) {
						feedbackView.footerView.setVisibility(8);
					}

					feedbackView.setupAdapter();
				} else {
					Toast.makeText(
							feedbackView.activity,
							FeedbackForumView.getString(feedbackView, R.string.jiazai_shibai_jianchawangluo),
							Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(feedbackView.activity, FeedbackForumView.getString(feedbackView, R.string.jiazai_shibai_jianchawangluo), Toast.LENGTH_LONG).show();
			}
			break;
		case 2:
			// The dialog is closed whether or not the submit succeeded.
			if ((FeedbackForumView.getLoadingDialog(feedbackView) != null)
					&& (FeedbackForumView.getLoadingDialog(feedbackView).isShowing()))
				FeedbackForumView.getLoadingDialog(feedbackView).dismiss();
			try {
				JSONObject b = (JSONObject) msg.obj;
				if (b != null) {
					feedbackView.activity.toaster.show(feedbackView.activity,
							FeedbackForumView.getString(feedbackView, R.string.fabiao_pinglun_chenggong), 0);
					feedbackView.contentEdit.setText("");
					// Clearing posts lets loadPosts fetch again; the reload runs two seconds later
					// through RefreshRunnable, with the loading panel shown in the meantime.
					feedbackView.posts = null;
					feedbackView.loadingView.setVisibility(0);
					feedbackView.forumList.setVisibility(8);
					feedbackView.handler.postDelayed(new RefreshRunnable(
							this), 2000L);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
