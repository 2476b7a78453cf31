/*
 * Requests one page of replies for the detail object's comment, using its pageIndex and
 * lastPostId, and parses the response into pendingJson. Only a Result of 0 sends a what-1 message
 * carrying that object to the detail's handler. A null response, another Result or unparseable
 * text sends nothing.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.analytics.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class CommentDetailLoader implements Runnable {
    final BookForumCommentDetail detail;

    CommentDetailLoader(BookForumCommentDetail bookforumcommentdetail) {
        detail = bookforumcommentdetail;
    }

    @Override
    public final void run() {
        // For example, comment Id 7, pageIndex 2 and lastPostId 30 append
        // "?ReviewId=7&PageIndex=2&LastPostId=30".
        String s = (new StringBuilder(String.valueOf(ApiUrls.REVIEW_REPLY_URL))).append("?ReviewId=").append(detail.comment.optInt("Id")).append("&PageIndex=").append(detail.pageIndex).append("&LastPostId=").append(detail.lastPostId).toString();
        String s1 = HttpHelper.getString(detail.activity, s);
        if (s1 != null)
            try {
                detail.pendingJson = new JSONObject(s1);
                if (detail.pendingJson.optInt("Result") == 0) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = detail.pendingJson;
                    detail.handler.sendMessage(message);
                }
                return;
            }
            catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
    }
}
