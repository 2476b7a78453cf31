/*
 * Opens a similar book from the owner's list and logs the tap when the record carries a localPath.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.ChapterDetail;

/**
 * Opens a book from the owner's list, using the view tag as the list index.
 */
final class SimilarBookClickListener
  implements View.OnClickListener
{
  final LastPageView owner;

  SimilarBookClickListener(LastPageView paramLastPageView)
  {
    this.owner = paramLastPageView;
  }

  @Override
  public final void onClick(View paramView)
  {
    ChapterDetail localChapterDetail = null;
    // Set to 201 on every tap, even when nothing ends up opening.
    this.owner.activity.app.pendingCount = 201;
    int i = 0;
    int j;
    try
    {
      // A missing tag, a non-numeric tag or an index out of range lands in the catch, leaving the
      // size at 0 so nothing opens.
      i = Integer.valueOf(paramView.getTag().toString()).intValue();
      localChapterDetail = (ChapterDetail)LastPageView.getBookList(this.owner).get(i);
      // The record's size field is used as the id passed to openBook.
      j = localChapterDetail.size;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      j = 0;
    }
    // Zero or negative means no book to open.
    if (j > 0)
      this.owner.openBook(j);
    // Without a record nothing is logged, and the logged text comes from localPath.
    String str = localChapterDetail == null ? null : localChapterDetail.localPath;
    if (str != null)
      this.owner.activity.logCmfuEvent("GetShowBookMainList", str, String.valueOf(++i), "GetBook", String.valueOf(j), this.owner.activity.app.imei);
  }
}
