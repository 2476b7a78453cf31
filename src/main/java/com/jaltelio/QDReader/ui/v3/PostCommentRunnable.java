package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.util.ApiUrls;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class PostCommentRunnable implements Runnable {

	final BookForumCommentPublish publish;

	PostCommentRunnable(BookForumCommentPublish publish, String content) {
		this.publish = publish;
		this.content = content;
	}

	private final String content;

	/**
	 * Posts the comment form with ReviewId and content, then hands the parsed reply to handler
	 * as message 2; a failed post or a reply that isn't JSON goes as message 2 with no reply.
	 */
	@Override
	public void run() {
		try {
			ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("ReviewId", String
					.valueOf(publish.reviewId)));
			pairs.add(new BasicNameValuePair("content", content));
			String result = publish.emojiHelper.postForm(ApiUrls.ADD_REVIEW_REPLY_URL,
					pairs);
			JSONObject jsonObject = new JSONObject(result.toString());

			Message msg = new Message();
			msg.what = 2;
			msg.obj = jsonObject;
			publish.handler.sendMessage(msg);
		} catch (Exception e) {
			publish.handler.sendEmptyMessage(2);
		}

	}
}
