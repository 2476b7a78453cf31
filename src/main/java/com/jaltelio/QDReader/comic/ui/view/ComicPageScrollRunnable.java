/*
 * Runnable that smooth-scrolls the page view's pager by a fixed distance, taking time in
 * proportion to that distance.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.annotation.SuppressLint;

@SuppressLint({"NewApi"})
final class ComicPageScrollRunnable
  implements Runnable
{
  final ComicPageView outer;
  int distance;

  public ComicPageScrollRunnable(ComicPageView paramComicPageView, int paramInt)
  {
    this.outer = paramComicPageView;
    this.distance = paramInt;
  }

  @Override
  public final void run()
  {
    // The duration is the absolute distance divided by 0.77. For example, 770 or -770 pixels gives
    // 1000 ms.
    ComicPageView.getPager(this.outer).smoothScrollBy(this.distance, (int)(Math.abs(this.distance) / 0.77F));
  }
}
