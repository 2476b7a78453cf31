/*
 * Splits a local book file into chapters for the directory screen, off the UI thread. On success
 * it sets the book's isGeneratedChapter to 1, saves the book and sends message 1 to the activity's
 * UI handler.
 */
package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.paging.txt.ChapterAutoSplitTask;
import com.jaltelio.QDReader_C90.R;

final class BookDownloadRunnable implements Runnable {
  private final BookEntity book;
  final DirectoryActivity activity;

  BookDownloadRunnable(DirectoryActivity activity, BookEntity book) {
    this.activity = activity;
    this.book = book;
  }

  @Override
public final void run() {
    ChapterAutoSplitTask task = new ChapterAutoSplitTask(this.activity.filePath, this.activity.bookId, this.activity.downloadListener);
    try {
      task.scanChapters();
    } catch (Exception e) {
      e.printStackTrace();
      this.activity.toaster.show(this.activity, R.string.caozuoshibai_qingjianchasdkahouchongshi);
      return;
    }
    this.book.isGeneratedChapter = 1;
    BookDao.updateBook(this.book);
    this.activity.uiHandler.sendEmptyMessage(1);
  }
}
