/*
 * Runnable that reloads the activity's current chapter, moves the page view to the saved page
 * index and hides the progress bar.
 */
package com.jaltelio.QDReader.comic.ui;

import android.view.View;

final class ChapterShowTask implements Runnable {
  final ComicReaderViewPageActivity activity;

  ChapterShowTask(final ComicReaderViewPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    // activity.chapter must already be set before this runs.
    ComicReaderViewPageActivity.loadChapter(activity, activity.chapter.chapterId);
    activity.pageView.setCurrentPage(ComicReaderViewPageActivity.currentPageOf(activity));
    ComicReaderViewPageActivity.progressBarOf(activity).setVisibility(View.INVISIBLE);
  }
}
