/*
 * Fetches an author's books from a JSON endpoint on whatever thread runs it. Each entry in the
 * response is turned into a BookItem and appended to the activity's loaded-book list. The
 * activity's handler then gets message 3.
 */
package com.jaltelio.QDReader.message;

import com.jaltelio.QDReader.util.ApiUrls;

import org.json.JSONArray;

final class AuthorBooksLoader
  implements Runnable
{
  private final long authorId;
  final MsgActivity activity;

  AuthorBooksLoader(MsgActivity paramMsgActivity, long paramLong)
  {
    this.activity = paramMsgActivity;
    this.authorId = paramLong;
  }

  public final void run()
  {
    try
    {
      // If the response has no "Data" array, optJSONArray yields null and the length call throws.
      // The catch swallows that, so execution still reaches the handler notification.
      JSONArray localJSONArray = MsgActivity.getHttpClient(this.activity).fetchJson(ApiUrls.AUTHOR_BOOKS_URL + "?AuthorId=" + this.authorId + "&type=2", "UTF-8").optJSONArray("Data");
      int i = localJSONArray.length();
      for (int j = 0; j < i; j++)
      {
        BookItem localBookItem = new BookItem(this.activity);
        localBookItem.bookId = localJSONArray.getJSONObject(j).optLong("BookId");
        localBookItem.bookName = localJSONArray.getJSONObject(j).optString("BookName");
        localBookItem.bookType = "ds";
        MsgActivity.getLoadedBooks(this.activity).add(localBookItem);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    // Reached on both success and failure, so the activity is told the load ended even when no
    // books were added.
    MsgActivity.getHandler(this.activity).sendEmptyMessage(3);
  }
}
