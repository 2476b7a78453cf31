package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

final class AddToShelfClickListener
  implements AdapterView.OnItemClickListener
{
  final BookListView bookListView;

  AddToShelfClickListener(BookListView bookListView)
  {
    this.bookListView = bookListView;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    // List positions include header rows; subtracting them gives the array index, and a header
    // click gives a negative index and is ignored.
    int index = position - this.bookListView.listView.getHeaderViewsCount();
    if (index >= 0)
    {
      int bookId;
      try
      {
        bookId = this.bookListView.bookmarkArray.getJSONObject(index).getInt("BookId");
      }
      catch (Exception e)
      {
        e.printStackTrace();
        // A failed lookup leaves bookId 0, so no book opens but the event is still logged.
        bookId = 0;
      }
      if (bookId > 0)
        this.bookListView.openBook(bookId);
      this.bookListView.activity.logCmfuEvent(this.bookListView.categoryId, this.bookListView.tagName, String.valueOf(position), "GetBook", String.valueOf(bookId), this.bookListView.activity.app.source);
    }
  }
}
