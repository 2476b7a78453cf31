package com.jaltelio.QDReader.ui.v3;

import android.net.Uri;
import android.os.Message;

import com.jaltelio.QDReader.util.ApiUrls;

import org.json.JSONObject;

final class CommentFetchRunnable implements Runnable {

	final BookForumCommentDetail detail;
	private final int reviewId;
	private final String content;

	CommentFetchRunnable(BookForumCommentDetail detail, int reviewId,
			String content) {
		this.detail = detail;
		this.reviewId = reviewId;
		this.content = content;
	}

	/**
	 * Sends the comment as query parameters with the content URL-encoded and forwards the
	 * reply to handler as message 2, even when the result is null.
	 */
	public void run() {
		JSONObject jsonObject = detail.apiClient
				.postJson(
						ApiUrls.ADD_REVIEW_REPLY_URL + "?&ReviewId=" + reviewId
								+ "&content=" + Uri.encode(content), "UTF-8");
		Message msg = new Message();
		msg.what = 2;
		msg.obj = jsonObject;
		detail.handler.sendMessage(msg);

	}
}
