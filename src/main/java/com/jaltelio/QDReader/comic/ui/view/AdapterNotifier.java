/*
 * Runnable that a page view posts to itself; when it runs, it tells that view's adapter to load
 * its pending images.
 */
package com.jaltelio.QDReader.comic.ui.view;

final class AdapterNotifier
  implements Runnable
{
  final ComicPageView outer;

  AdapterNotifier(ComicPageView paramComicPageView)
  {
    this.outer = paramComicPageView;
  }

  @Override
  public final void run()
  {
    ComicPageView.getAdapter(this.outer).loadPendingImages();
  }
}
