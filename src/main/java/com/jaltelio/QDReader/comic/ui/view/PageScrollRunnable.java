/*
 * Runnable that smooth-scrolls the reader view's pager by a set distance, using the same 0.77
 * pixels per millisecond pacing as the page view.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.annotation.SuppressLint;

@SuppressLint({"NewApi"})
final class PageScrollRunnable
  implements Runnable
{
  final ComicReaderView outer;
  int distance;

  public PageScrollRunnable(ComicReaderView paramComicReaderView, int paramInt)
  {
    this.outer = paramComicReaderView;
    this.distance = paramInt;
  }

  @Override
  public final void run()
  {
    // For example, a distance of -1540 gives a duration of 2000 ms.
    ComicReaderView.getViewPager(this.outer).smoothScrollBy(this.distance, (int)(Math.abs(this.distance) / 0.77F));
  }
}
