/*
 * Downloads a book's chapter list as JSON, turns each entry into a ChapterItem, stores the book
 * and its chapters, then reports the outcome to the reading screen's handler. The order is fixed:
 * request, parse every chapter, build the BookEntity, insert the book, then save book and chapters
 * through BookManager. The result travels only in message.what, 1 for success and 2 for failure,
 * with no payload. run blocks on the network, which is why it belongs on a worker thread.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.util.ApiUrls;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the chapter list over the network, stores book and chapters, then reports to
 * TextReadHandler; run it off the main thread.
 */
final class ChapterListDownloader
  implements Runnable
{
  final TextReadActivity activity;
  private final int bookId;

  ChapterListDownloader(TextReadActivity activity, int bookId)
  {
    this.activity = activity;
    this.bookId = bookId;
  }

  @Override
  public final void run()
  {
    // Built once up front so every exit path below sends the same message object.
    Message message = new Message();
    ApiClient apiClient = TextReadActivity.getApiClient(activity);
    int id = this.bookId;
    // Example: bookId 123 gives chapterListUrl + "?BookId=123&Version=2".
    String url = ApiUrls.chapterListUrl + "?BookId=" + id + "&Version=2";
    // The reply may be null, which is handled in the else branch as a failure.
    JSONObject json = apiClient.postJson(url, "UTF-8");
    ArrayList chapters = new ArrayList();
    try
    {
      if (json != null)
      {
        JSONArray chapterArray = json.optJSONArray("Chapters");
        // A response without a Chapters array (a book the server doesn't know) saves nothing and
        // reports a failure as what 2.
        if (chapterArray != null)
        {
          // An empty array still counts as success: the book is saved with no chapters and what is
          // 1.
          for (int i = 0; i < chapterArray.length(); i++)
          {
            // Each entry is read with one-letter keys; missing keys become 0 or an empty string
            // through the opt methods.
            JSONObject chapterJson = (JSONObject)chapterArray.opt(i);
            ChapterItem chapter = new ChapterItem();
            chapter.chapterId = chapterJson.optInt("c");
            chapter.chapterName = chapterJson.optString("n");
            chapter.isVip = chapterJson.optInt("v");
            chapter.price = chapterJson.optInt("p");
            chapter.updateTime = chapterJson.optLong("t");
            chapter.wordsCount = chapterJson.optInt("w");
            chapter.volumeCode = chapterJson.optString("vc");
            chapter.unitId = chapterJson.optLong("ui");
            chapter.praiseCount = chapterJson.optInt("pn");
            chapters.add(chapter);
          }
          // BookId and BookName from the response are stored in positionThree and
          // bookName, the same fields the download intent and chapter receiver read.
          BookEntity bookEntity = new BookEntity();
          bookEntity.author = json.optString("Author");
          bookEntity.positionThree = json.optInt("BookId");
          bookEntity.bookName = json.optString("BookName");
          bookEntity.lastChapterId = json.optInt("LastChapterId");
          bookEntity.iscanPraise = json.optInt("IscanPraise");
          bookEntity.bookStatus = json.optString("BookStatus");
          // The refresh time is set locally, not taken from the server.
          bookEntity.lastSyncTime = System.currentTimeMillis();
          bookEntity.type = "qd";
          // For example, a book directory "/books/" and BookId 123 give the path "/books/123.qd";
          // a response without BookId gives "0.qd".
          bookEntity.filePath = TextReadActivity.getHostActivity(activity).app.getDataHelper().getBookDir() + bookEntity.positionThree + ".qd";
          // The book row is inserted before BookManager saves the chapters, so a failure in
          // saveBook leaves the row inserted but still reports what 2.
          BookDao.insertBook(bookEntity);
          BookManager.saveBook(bookEntity, null, chapters, TextReadActivity.getHostActivity(activity).app);
        }
        // A null response or any exception while parsing or saving becomes what 2.
        message.what = chapterArray != null ? 1 : 2;
      }
      else
      {
        message.what = 2;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      message.what = 2;
    }
    // Sent on every path, so the progress dialog is always dismissed by the handler.
    activity.handler.sendMessage(message);
  }
}
