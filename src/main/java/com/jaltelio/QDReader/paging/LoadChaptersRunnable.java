package com.jaltelio.QDReader.paging;


/**
 * Loads the chapter list for the activity held by the given page when run.
 */
final class LoadChaptersRunnable implements Runnable {
  LoadChaptersRunnable(ChapterPage chapterPage) {
    page = chapterPage;
  }

  @Override
  public final void run() {
    page.activity.loadInBackground();
  }

  final ChapterPage page;
}
