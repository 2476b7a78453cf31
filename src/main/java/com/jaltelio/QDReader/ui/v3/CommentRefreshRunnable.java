/*
 * Fetches one page of replies for a forum review and passes the raw JSON to the detail screen's
 * handler. The URL is built when run from the comment's Id and the detail's pageIndex and
 * lastPostId, so Id 7, page 2 and last post 50 give "?ReviewId=7&PageIndex=2&LastPostId=50"; those
 * fields have to be set before the runnable starts.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.util.ApiUrls;

import org.json.JSONObject;

final class CommentRefreshRunnable implements Runnable
{
	final BookForumCommentDetail detail;

	CommentRefreshRunnable(final BookForumCommentDetail detail)
	{
		this.detail = detail;
	}

	@Override
	public final void run()
	{
		// This is a blocking network call, so it must run off the UI thread. The reply goes to the
		// handler as what 2 and may be null.
		final JSONObject obj = this.detail.apiClient.postJson(ApiUrls.REVIEW_REPLY_URL + "?ReviewId=" + this.detail.comment.optInt("Id")
				+ "&PageIndex=" + this.detail.pageIndex + "&LastPostId=" + this.detail.lastPostId, "UTF-8");
		final Message msg = new Message();
		msg.what = 2;
		msg.obj = obj;
		this.detail.handler.sendMessage(msg);
	}
}
