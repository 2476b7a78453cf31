/*
 * Background step of a load: fetches the thread for the numeric forum id and hands the JSON reply
 * to the view's handler as message 1.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.util.ApiUrls;

import org.json.JSONObject;

final class LoadPostsRunnable implements Runnable {
	final FeedbackForumView feedbackView;

	LoadPostsRunnable(FeedbackForumView feedbackForumView) {
		this.feedbackView = feedbackForumView;
	}

	public final void run() {
		ApiClient model = feedbackView.forumModel;
		// The id is parsed and then re-appended, so text such as "0012" produces a URL ending in
		// 12.
		int id = Integer.parseInt(feedbackView.forumIdText);
		JSONObject json = model.postJson(new StringBuilder(
				String.valueOf(ApiUrls.REVIEW_AND_POST_LIST_URL)).append(id).toString(), "UTF-8");
		// The reply is sent even when it is null; the handler shows the failure toast in that
		// case.
		Message message = new Message();
		message.what = 1;
		message.obj = json;
		feedbackView.handler.sendMessage(message);
	}
}
