/*
 * Reads the open book's new bookmarks from its database and posts them one at a time with the
 * session cookie. For each one it stores the id the server returns and marks it in the database
 * before counting it. The reply is one Message built before any work and sent after it, so on the
 * login, failure and success paths the handler hears once.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.dao.BookDatabase;
import com.jaltelio.QDReader.model.BookMark;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.CookieHelper;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Uploads the book's bookmarks that are not on the server yet, each posted with the chapter being
 * read, and reports to the reader's handler as message 8 / 20: arg2 -1 needs login, -2 failed,
 * otherwise the number uploaded.
 */
final class BookmarkDownloadTask implements Runnable {
    final ReadingLayout reader;
    private final ChapterItem chapter;

    BookmarkDownloadTask(ReadingLayout reader, ChapterItem chapter) {
        this.reader = reader;
        this.chapter = chapter;
    }

    @Override
    public final void run() {
        Message msg = Message.obtain(ReadingLayout.accessUiHandler(reader), 8);
        msg.arg1 = 20;
        // The book's positionThree is both the key for its bookmark database and the bookid form
        // field.
        int bookId = ReadingLayout.accessBook(reader).positionThree;
        if (!TextReadActivity.isLoggedIn()) {
            msg.arg2 = -1;
        } else {
            // Any failed post ends the loop. With three new bookmarks and the second rejected, the
            // first stays marked in the database, yet the reply is -2, not 1.
            try {
                BookDatabase database = BookDatabase.getInstance(bookId);
                ArrayList marks = database.getNewBookmarks();
                int count = 0;
                for (int i = 0; i < marks.size(); i++) {
                    BookMark mark = (BookMark) marks.get(i);
                    ArrayList params = mark.toNameValuePairs();
                    params.add(new BasicNameValuePair("bookid", String.valueOf(bookId)));
                    // Every bookmark is sent with the chapter passed to the constructor, not a
                    // chapter of its own.
                    params.add(new BasicNameValuePair("chapterid", String.valueOf(chapter.chapterId)));
                    HttpPost post = new HttpPost(ApiUrls.ADD_BOOKMARK_URL);
                    post.addHeader("Cookie", CookieHelper.getCookie());
                    post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                    HttpResponse response = new DefaultHttpClient().execute(post);
                    JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
                    // A missing or non-numeric Result reads as -1 and counts as a failure. The
                    // server's Message goes into the exception, which the catch then drops.
                    if (json.optInt("Result", -1) != 0) {
                        throw new Exception(json.optString("Message"));
                    }
                    mark.markId = json.optLong("BookMarkId", -1);
                    database.markBookmarkPending(mark);
                    count++;
                }
                // No new bookmarks gives 0, which the handler can tell apart from the -1 and -2
                // codes.
                msg.arg2 = count;
            } catch (Exception e) {
                msg.arg2 = -2;
            }
        }
        msg.sendToTarget();
    }
}
