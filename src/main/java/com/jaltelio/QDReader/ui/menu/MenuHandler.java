/*
 * Handles the what-1 messages that ChapterLoadTask posts. It closes the loading dialog, then
 * either shows a load failure or reloads the chapter list and resumes reading. If the current
 * chapter's isVip flag is 1, it also loads that chapter again. Every other message code is
 * ignored.
 */
package com.jaltelio.QDReader.ui.menu;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.model.ChapterItem;

final class MenuHandler extends Handler
{
  final QDReaderMenu readerMenu;

  MenuHandler(QDReaderMenu paramQDReaderMenu)
  {
    this.readerMenu = paramQDReaderMenu;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      return;
    case 1:
    }
    // The dismiss step is skipped when the activity is already finishing.
    if (!QDReaderMenu.getReadActivity(this.readerMenu).isFinishing())
      QDReaderMenu.getLoadingDialog(this.readerMenu).dismiss();
    if (paramMessage.arg1 <= 0)
    {
      QDReaderMenu.getReadController(this.readerMenu).showLoadFailed();
      return;
    }
    // The chapter list is reloaded first, so the current chapter is read from refreshed
    // data.
    QDReaderMenu.getReadActivity(this.readerMenu).loadChapterList();
    QDReaderMenu.getReadController(this.readerMenu).resumeReading();
    // The reader settings object must be a ChapterPage, or this cast throws ClassCastException.
    ChapterItem localChapterItem = ((com.jaltelio.QDReader.paging.ChapterPage) QDReaderMenu.getReadController(this.readerMenu).getReaderSettings()).getCurrentChapter();
    if (localChapterItem.isVip == 1)
    {
      Logger.log("chapterItem = " + localChapterItem.chapterName);
      QDReaderMenu.getReadController(this.readerMenu).loadChapter(localChapterItem);
    }
  }
}
