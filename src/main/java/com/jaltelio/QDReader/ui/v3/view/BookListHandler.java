/*
 * Turns load responses into updates of the paged book list view. A message with what 1 carries a
 * JSON response in obj. The handler keeps it as the view's adObject, appends its Data entries to
 * the view's bookList and refreshes the adapter. Any other what is ignored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;
import org.json.JSONObject;

final class BookListHandler extends Handler
{
  final BookStoreBookListView pagedView;

  BookListHandler(BookStoreBookListView pagedView)
  {
    this.pagedView = pagedView;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
      // The footer goes back to dianji_jiazai_more first, so it is reset even when the response
      // fails to parse.
      if (this.pagedView.footerNameView != null)
        this.pagedView.footerNameView.setText(BookStoreBookListView.getStringResource(this.pagedView, R.string.dianji_jiazai_more));
      this.pagedView.adObject = ((JSONObject)message.obj);
      try
      {
        if (this.pagedView.bookList == null)
          this.pagedView.bookList = new JSONArray();
        // When arg1 is 1 and isLoading is false, earlier pages are dropped and the list starts
        // fresh.
        if ((message.arg1 == 1) && (!this.pagedView.isLoading))
          this.pagedView.bookList = new JSONArray();
        if ((this.pagedView.adObject != null) && (this.pagedView.adObject.getInt("Result") == 0))
        {
          if (this.pagedView.adObject.has("Data"))
          {
            int i = 0;
            while (i < this.pagedView.adObject.getJSONArray("Data").length())
            {
              this.pagedView.bookList.put(this.pagedView.adObject.getJSONArray("Data").getJSONObject(i));
              i++;
            }
          }
          this.pagedView.updateAdapter();
          break;
        }
        // A null response or a Result other than 0 only refreshes the adapter when hideWhenEmpty
        // is false.
        if (!this.pagedView.hideWhenEmpty)
          this.pagedView.updateAdapter();
        break;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        // Entries appended before the exception stay in bookList. A duration of 1 is
        // Toast.LENGTH_LONG.
        Toast.makeText(this.pagedView.activity,
            BookStoreBookListView.getStringResource(this.pagedView, R.string.jiazai_shibai_jianchawangluo), 1).show();
        break;
      }
    default:
      break;
    }
  }
}
