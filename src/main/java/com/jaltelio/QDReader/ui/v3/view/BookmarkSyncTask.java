/*
 * Fetches the book's bookmark list on a background thread and stores the entries whose ids are not
 * among the database's pending ids. It then sends one message to the reader's UI handler. The
 * newest bookmark is picked from the whole reply, skipped entries included, so its position can be
 * reported even when nothing new is stored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.dao.BookDatabase;
import com.jaltelio.QDReader.model.BookMark;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.network.http.HttpClientHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Downloads the book's cloud bookmarks into the book database and reports to the reader's handler
 * as message 8 / 21: arg2 -1 needs login, -2 failed, 0 no bookmarks, otherwise the chapter of the
 * newest bookmark, which the reader then opens.
 */
final class BookmarkSyncTask implements Runnable {
    final ReadingLayout reader;

    BookmarkSyncTask(ReadingLayout reader) {
        this.reader = reader;
    }

    @Override
    public final void run() {
        Message msg = Message.obtain(ReadingLayout.accessUiHandler(reader), 8);
        msg.arg1 = 21;
        int bookId = ReadingLayout.accessBook(reader).positionThree;
        if (!TextReadActivity.isLoggedIn()) {
            msg.arg2 = -1;
        } else {
            try {
                // doGet sends the signed-in reader's cookie
                JSONObject json = new JSONObject(HttpClientHelper.doGet(reader.getContext(), ApiUrls.BOOKMARK_LIST_URL + "?bookid=" + bookId + "&type=2", "UTF-8"));
                // getInt throws when Result is absent, and that case also ends as -2 through the
                // catch.
                if (json.getInt("Result") != 0) {
                    msg.arg2 = -2;
                } else {
                    JSONArray array = json.optJSONArray("NewBookMarkList");
                    ArrayList<BookMark> marks = new ArrayList<BookMark>();
                    // The pending ids come back as one comma-separated string, and each mark id is
                    // compared as text against its pieces, so "12" matches only an exact piece and
                    // not "120".
                    List<String> held = Arrays.asList(BookDatabase.getInstance(bookId).getPendingMarkIds().split(","));
                    BookMark latest = null;
                    // A missing NewBookMarkList leaves array null, so the loop is skipped and arg2
                    // ends as 0.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        BookMark mark = new BookMark(array.getJSONObject(i));
                        if (!held.contains(String.valueOf(mark.markId))) {
                            marks.add(mark);
                        }
                        // Only a strictly larger createTime replaces latest, so on a tie the
                        // earlier entry in the reply is kept.
                        if (latest == null || mark.createTime > latest.createTime) {
                            latest = mark;
                        }
                    }
                    BookDatabase.getInstance(bookId).syncBookmarks(marks, new ArrayList());
                    // The position is narrowed to int for arg2, so a newest bookmark at position 0
                    // reports the same 0 as an empty list.
                    msg.arg2 = latest == null ? 0 : (int) latest.position;
                }
            } catch (Exception e) {
                msg.arg2 = -2;
            }
        }
        msg.sendToTarget();
    }
}
