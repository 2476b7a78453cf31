/*
 * Run on the reading activity's background runner after the user confirms. The list holds the
 * ChapterPraise rows that BookDao returned.
 */
package com.jaltelio.QDReader.analytics;

import android.os.Message;

import com.jaltelio.QDReader.model.ChapterPraise;
import com.jaltelio.QDReader.util.ApiUrls;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Sends the praises kept while offline (the chapters of the list) in one request, off the UI
 * thread, and hands the reply to the listener's handler as what 1 (ResultHandler sorts the ids).
 */
final class SubmitPraisesTask implements Runnable {
    final PraiseManager listener;
    private final ArrayList chapters;

    SubmitPraisesTask(PraiseManager listener, ArrayList chapters) {
        this.listener = listener;
        this.chapters = chapters;
    }

    @Override
    public final void run() {
        listener.loading = true;
        StringBuilder ids = new StringBuilder();
        // Each element is cast to ChapterPraise, and ids 11, 12 and 15 give "11,12,15".
        for (Object o : chapters) {
            if (ids.length() > 0) ids.append(",");
            ids.append(((ChapterPraise) o).chapterId);
        }
        // Builds praiseUrl + "bookId=<positionThree>&chapterIds=<ids>". parseJson gives null when
        // offline or unreadable, and that null is still sent as the message's obj.
        JSONObject json = listener.parseJson(new StringBuilder(String.valueOf(ApiUrls.praiseUrl)).append("bookId=")
                .append(listener.activity.book.positionThree).append("&chapterIds=").append(ids).toString());
        Message msg = new Message();
        msg.what = 1;
        msg.obj = json;
        listener.handler.sendMessage(msg);
        listener.loading = false;
    }
}
