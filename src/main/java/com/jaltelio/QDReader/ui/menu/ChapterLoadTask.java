/*
 * Waits half a second, asks BookManager.fetchChapterList for a value using fields of the reader
 * activity's book and its app, and posts that value to the menu's MenuHandler as a what-1 message
 * in arg1.
 */
package com.jaltelio.QDReader.ui.menu;

import android.os.Message;

import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

final class ChapterLoadTask
  implements Runnable
{
  final QDReaderMenu readerMenu;

  ChapterLoadTask(QDReaderMenu paramQDReaderMenu)
  {
    this.readerMenu = paramQDReaderMenu;
  }

  @Override
  public final void run()
  {
    try
    {
      // An interruption of this pause is only printed, and the fetch still runs afterwards.
      Thread.sleep(500L);
    }
    catch (InterruptedException localInterruptedException)
    {
      localInterruptedException.printStackTrace();
    }
    try
    {
      int i = BookManager.fetchChapterList(QDReaderMenu.getReadActivity(this.readerMenu).book.positionThree, QDReaderMenu.getReadActivity(this.readerMenu).book.lastChapterId, QDReaderMenu.getReadActivity(this.readerMenu).app);
      Message localMessage = new Message();
      localMessage.what = 1;
      // MenuHandler treats any arg1 of zero or less as a failure, so a non-positive return here
      // shows the load-failed state just as an exception does.
      localMessage.arg1 = i;
      QDReaderMenu.getHandler(this.readerMenu).sendMessage(localMessage);
    }
    catch (Exception localException)
    {
      Logger.logError(localException.getMessage());
      // On any exception, a failed load (arg1 of zero) is reported so the handler dismisses the loading dialog.
      QDReaderMenu.getReadActivity(this.readerMenu).showToast(QDReaderMenu.getReadActivity(this.readerMenu).getString(R.string.dakaishujishibai_qingjianchasdkahou));
      Message localMessage = new Message();
      localMessage.what = 1;
      localMessage.arg1 = 0;
      QDReaderMenu.getHandler(this.readerMenu).sendMessage(localMessage);
    }
  }
}
