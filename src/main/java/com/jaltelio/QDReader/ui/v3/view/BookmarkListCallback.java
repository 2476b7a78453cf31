/*
 * Requests a book's bookmarks with bookid and type "1". The response is used only when Result is 0
 * and the server's CurrentTime, if present, is within five minutes of the device clock. Entries of
 * NewBookMarkList become BookMark objects, which are ordered by insertion with the newest
 * createTime first and handed to BookmarkPopupHelper.showBookmarkPopup with the activity. JSON
 * errors are only printed.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.dao.RequestCallback;
import com.jaltelio.QDReader.model.BookMark;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BookmarkListCallback extends RequestCallback
{
  final BookmarkPopupHelper helper;
  private final long bookId;
  private final TextReadActivity activity;
  
  BookmarkListCallback(BookmarkPopupHelper paramBookmarkPopupHelper, long paramLong, TextReadActivity paramTextReadActivity)
  {
    super();
    this.helper = paramBookmarkPopupHelper;
    this.bookId = paramLong;
    this.activity = paramTextReadActivity;
  }
  
  @Override
  public final ArrayList getParams()
  {
    ArrayList localArrayList = new ArrayList();
    // Appending "" turns the long id into its decimal text.
    localArrayList.add(new BasicNameValuePair("bookid", this.bookId + ""));
    localArrayList.add(new BasicNameValuePair("type", "1"));
    return localArrayList;
  }
  
  @Override
  public final void onSuccess(Object paramObject)
  {
    try
    {
      JSONObject localJSONObject = new JSONObject((String)paramObject);
      // Any nonzero Result ends the callback without showing anything.
      if (localJSONObject.getInt("Result") != 0) {
        return;
      }
      // ignore responses whose server time is more than five minutes off
      if ((!localJSONObject.has("CurrentTime")) || (Math.abs(System.currentTimeMillis() - localJSONObject.optLong("CurrentTime")) <= 300000L))
      {
        // optJSONArray returns null when the key is absent, which is treated as an empty list.
        JSONArray localJSONArray = localJSONObject.optJSONArray("NewBookMarkList");
        // A missing list gives a count of 0, so an empty list is passed on.
        int i = localJSONArray == null ? 0 : localJSONArray.length();
        ArrayList<BookMark> localArrayList1 = new ArrayList<BookMark>();
        int j = 0;
        while (j < i)
        {
          // An entry that is not a JSON object throws, which abandons the whole response.
          localArrayList1.add(new BookMark(localJSONArray.getJSONObject(j)));
          j += 1;
        }
        // insert each bookmark so that larger time values come first
        ArrayList<BookMark> localArrayList2 = new ArrayList<BookMark>();
        for (BookMark localBookmark : localArrayList1)
        {
          // i is captured before the inner loop, so appending during the loop does not extend it.
          i = localArrayList2.size();
          if (i == 0) {
            localArrayList2.add(localBookmark);
          }
          else
          {
            j = 0;
            while (j < i)
            {
              // The comparison is strict, so a bookmark with an equal time goes after those
              // already placed. For times 5, 9 and 7 the list grows as [5], then [9, 5], then [9,
              // 7, 5].
              if (localBookmark.createTime > localArrayList2.get(j).createTime)
              {
                localArrayList2.add(j, localBookmark);
                break;
              }
              // On reaching the last slot with no older entry found, the bookmark is appended; the
              // increment then ends the loop.
              if (j == i - 1) {
                localArrayList2.add(localBookmark);
              }
              j += 1;
            }
          }
        }
        BookmarkPopupHelper.showBookmarkPopup(this.helper, localArrayList2, this.activity);
        return;
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
}
