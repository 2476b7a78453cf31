/*
 * Sends a like for one comment on the calling thread, then posts message 3 to the owner's handler
 * with the comment, the result code in arg1 and the floor in arg2.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

final class ReplyLikeTask implements Runnable {
    private final JSONObject comment;
    private final int floor;
    final BookForumView owner;
    private final int page;

    ReplyLikeTask(BookForumView view, JSONObject jsonobject, int i, int j) {
        owner = view;
        comment = jsonobject;
        floor = i;
        page = j;
    }

    @Override
    public final void run() {
        // optInt yields 0 for a missing Id or a missing Result, so an absent Result field reaches
        // the handler as 0. floor and page are passed through unchanged.
        int result = owner.forumLoader.likeComment(comment.optInt("Id"), floor, page).optInt("Result");
        Message message = new Message();
        message.what = 3;
        message.obj = comment;
        message.arg1 = result;
        message.arg2 = floor;
        owner.handler.sendMessage(message);
    }
}
