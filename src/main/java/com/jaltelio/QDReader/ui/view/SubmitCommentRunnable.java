package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

/**
 * Background step of a submission: reads the fields that submitComment stored, through the static
 * accessors, and passes them to ApiClient.submitPost.
 */
final class SubmitCommentRunnable implements Runnable {
	final FeedbackForumView feedbackView;

	SubmitCommentRunnable(FeedbackForumView feedbackForumView) {
		this.feedbackView = feedbackForumView;
	}

	public final void run() {
		JSONObject json = feedbackView.forumModel.submitPost(FeedbackForumView.getForumId(feedbackView),
				FeedbackForumView.getPostType(feedbackView), FeedbackForumView.getContent(feedbackView),
				FeedbackForumView.getReplyId(feedbackView), FeedbackForumView.getQuoteId(feedbackView),
				FeedbackForumView.getSendFlag(feedbackView));
		// The reply goes to the handler as message 2; a null reply only closes the loading dialog
		// there.
		Message message = new Message();
		message.what = 2;
		message.obj = json;
		feedbackView.handler.sendMessage(message);
	}
}
