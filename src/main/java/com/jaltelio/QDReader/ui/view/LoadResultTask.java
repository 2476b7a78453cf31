/*
 * Runnable that loads the book detail and posts the result code to the owner's handler as a
 * message with what set to 1 and arg1 set to the code.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.model.BookManager;

final class LoadResultTask
  implements Runnable
{

  LoadResultTask(ShowBookHeaderView showbookheaderview)
  {
    super();
    owner = showbookheaderview;
  }

  @Override
  public final void run()
  {
    // The handler receives -1 when loading throws.
    int i = -1;
    try
    {
      i = BookManager.loadBookDetail(owner.activity.bookId, owner.activity.app);
    }
    catch(Exception exception)
    {
      exception.printStackTrace();
    }
    Message message = new Message();
    message.what = 1;
    message.arg1 = i;
    owner.handler.sendMessage(message);
  }

  final ShowBookHeaderView owner;
}
