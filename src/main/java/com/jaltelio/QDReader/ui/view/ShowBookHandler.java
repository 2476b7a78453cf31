/*
 * Handles message 1 only. An arg1 of 0 reloads the book record for bookIdValue and the current
 * user from BookDao and, if it exists, calls openReadOrDownload. Any other arg1 shows a
 * network-failure toast, and other message codes are ignored.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader_C90.R;

final class ShowBookHandler
  extends Handler
{
  final ShowComicDetailView owner;

  ShowBookHandler(ShowComicDetailView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what) {
    case 1:
      // For example, the -1 that ResultFetchTask sends when its sync throws lands in the failure
      // branch.
      if (msg.arg1 == 0) {
        long uid = this.owner.activity.app.getQdUserId();
        this.owner.activity.bookInfo = BookDao.getBook(this.owner.activity.bookIdValue, uid);

        // A missing record ends silently, with no toast.
        if (this.owner.activity.bookInfo != null)
          this.owner.openReadOrDownload();
      }
      else {
        this.owner.activity.toaster.show(this.owner.activity, this.owner.activity.getString(R.string.caozuo_shibai_jianchawangluo), 1);
      }
      break;
    }
  }
}
