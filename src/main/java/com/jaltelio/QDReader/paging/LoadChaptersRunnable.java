package com.jaltelio.QDReader.paging;

import com.jaltelio.QDReader.util.ReaderUtils;

/**
 * Loads the chapter list for the activity held by the given task when run.
 */
final class LoadChaptersRunnable implements Runnable {
  LoadChaptersRunnable(LoadMoreTask loadmoretask) {
    loadMoreTask = loadmoretask;
  }

  @Override
  public final void run() {
    ReaderUtils.loadChapters(loadMoreTask.activity);
  }

  final LoadMoreTask loadMoreTask;
}
