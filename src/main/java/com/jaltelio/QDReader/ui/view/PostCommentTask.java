/*
 * A Runnable to be run off the main thread: it reads the chapter id from the activity's intent,
 * posts through owner.forumLoader, and hands the result to owner.handler as a Message. Because the
 * handler receives the message, the UI work happens on the handler's thread.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

/**
 * This posts a comment in the background; title (the reply's first 30 characters) and content (the
 * full reply) are sent for owner.bookId.
 */
final class PostCommentTask implements Runnable {
    /**
     * Taken as given by the constructor; this class does not shorten or check either text.
     */
    private final String title;
    private final String content;
    final BookForumView owner;

    PostCommentTask(BookForumView view, String s, String s1) {
        owner = view;
        title = s;
        content = s1;
    }

    @Override
    public final void run() {
        JSONObject json;
        int i = 0;
        Message message;
        // Without a chapterId extra, 0 is sent.
        if (owner.activity.getIntent().hasExtra("chapterId")) {
            i = owner.activity.getIntent().getIntExtra("chapterId", 0);
        }
        // Share flags are read when the task runs, not when it is created.
        json = owner.forumLoader.postBookNotice(owner.bookId, title, content, BookForumView.getSinaShareState(owner), BookForumView.getQqShareState(owner), i);
        message = new Message();
        // a missing response for book ids above 50000000 is reported as a failure
        if (json == null && owner.bookId > 50000000) {
            // The -1 message carries a null obj.
            message.what = -1;
            message.obj = json;
        } else {
            // what=2 is the post result; the handler has to cope with a null obj here when
            // owner.bookId is 50000000 or less.
            message.what = 2;
            message.obj = json;
        }
        // Sent in both cases, so the handler always hears back once per run.
        owner.handler.sendMessage(message);
    }
}
