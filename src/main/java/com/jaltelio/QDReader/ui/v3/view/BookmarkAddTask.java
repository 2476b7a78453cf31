/*
 * Handles the server reply to a bookmark request: in add mode it parses the JSON and, when Result
 * is 0, gives the newest local bookmark the id the server returned.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.dao.BookDatabase;
import com.jaltelio.QDReader.dao.RequestCallback;
import com.jaltelio.QDReader.model.BookMark;
import com.jaltelio.QDReader.util.Logger;

import org.json.JSONObject;

final class BookmarkAddTask extends RequestCallback {
  
  final ReadingLayout reader;
  private final boolean addMode;
  private final BookMark bookmark;
  
  BookmarkAddTask(ReadingLayout readingLayout, boolean addMode, BookMark bookmark){
    this.reader = readingLayout;
    this.addMode = addMode;
    this.bookmark = bookmark;
  }

  @Override
  public final Object parseResponse(String response){
    // Outside add mode the response is ignored; any parse or database failure is logged, and the
    // method returns an empty string in every case.
    if (this.addMode) {
      try {
        JSONObject json = new JSONObject(response);
        if (json.getInt("Result") == 0){
          BookDatabase database = BookDatabase.getInstance(ReadingLayout.accessBook(reader).bookId);
          long createTime = this.bookmark.createTime;
          BookMark newMark = database.getLatestNewBookmark();
          newMark.markId = json.getInt("BookMarkId");
          // The bookmark carrying the new id is written back to the database only for type 2.
          if (this.bookmark.type == 2)
            BookDatabase.getInstance(ReadingLayout.accessBook(reader).bookId).saveBookmark(newMark);
        }
      } catch (Exception e) {
        Logger.error(e.getMessage());
      }
    }
    return "";
  }
}
