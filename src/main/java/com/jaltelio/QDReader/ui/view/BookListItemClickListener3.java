/*
 * Opens the featured book whose index is stored in the clicked view's tag, then logs the click
 * with a one-based position. Any failure while reading the tag or the list entry is caught and
 * leaves the id at 0, so no book opens.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.ChapterDetail;

final class BookListItemClickListener3
  implements android.view.View.OnClickListener
{

  BookListItemClickListener3(ShowBookHeaderView showbookheaderview)
  {
    super();
    owner = showbookheaderview;
  }

  @Override
  public final void onClick(View view)
  {
    int i = 0;
    String s = null;
    owner.activity.app.pendingCount = 201;
    int j;
    try
    {
      Object obj = view.getTag();
      i = Integer.valueOf(obj.toString()).intValue();
      ChapterDetail chapterdetail = (ChapterDetail)owner.featuredBooks.get(i);
      s = chapterdetail.localPath;
      j = chapterdetail.size;
    }
    catch(Exception exception)
    {
      exception.printStackTrace();
      j = 0;
    }
    if(j > 0)
      owner.openShowBook(j);
    // Logging runs only when the entry's localPath is non-null; the position is logged as i + 1,
    // so index 0 is logged as "1".
    if(s != null)
    {
      owner.activity.logCmfuEvent("GetShowBookMainList", s,
          (new StringBuilder(String.valueOf(i + 1))).toString(), "GetBook",
          (new StringBuilder(String.valueOf(j))).toString(),
          owner.activity.app.imei);
    }
  }

  final ShowBookHeaderView owner;
}
