/*
 * Fetches one page of the book's forum comments on the calling thread and posts the JSON to the
 * owner's handler as message 1.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

final class FetchCommentsTask implements Runnable {
    final BookForumView owner;

    FetchCommentsTask(BookForumView view) {
        owner = view;
    }

    @Override
    public final void run() {
        // bookId and pageIndex are read when run() executes, not when the task is built.
        JSONObject json = owner.forumLoader.getPageJson(owner.bookId, owner.pageIndex);
        Message message = new Message();
        message.what = 1;
        message.obj = json;
        owner.handler.sendMessage(message);
    }
}
