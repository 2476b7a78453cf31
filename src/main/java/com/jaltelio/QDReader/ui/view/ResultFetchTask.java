/*
 * Background job that syncs book data for the activity's bookIdValue through BookManager. It posts
 * the returned status code as arg1 of message 1 to the owner's uiHandler.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.model.BookManager;

final class ResultFetchTask
  implements Runnable
{
  final ShowComicDetailView owner;

  ResultFetchTask(ShowComicDetailView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // Stays -1 when syncBookData throws, so the exception is reported as a nonzero status rather
    // than a success code of 0.
    int result = -1;
    try
    {
      result = BookManager.syncBookData(new com.jaltelio.QDReader.analytics.BookApi(this.owner.activity.app, this.owner.activity.bookIdValue), this.owner.activity.app);
    } catch (Exception e) {
      e.printStackTrace();
    }

    Message msg = new Message();
    msg.what = 1;
    msg.arg1 = result;
    this.owner.uiHandler.sendMessage(msg);
  }
}
