package com.jaltelio.QDReader.paging;


/**
 * Loads the chapter list for the activity held by the given task when run.
 */
final class LoadChaptersRunnable implements Runnable {
  LoadChaptersRunnable(ChapterPage loadmoretask) {
    loadMoreTask = loadmoretask;
  }

  @Override
  public final void run() {
    loadMoreTask.activity.loadInBackground();
  }

  final ChapterPage loadMoreTask;
}
