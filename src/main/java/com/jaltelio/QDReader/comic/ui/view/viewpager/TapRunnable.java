package com.jaltelio.QDReader.comic.ui.view.viewpager;

import com.jaltelio.QDReader.util.Logger;

final class TapRunnable
  implements Runnable
{
  final ComicReaderListView listView;
  private final float tapX;
  private final float tapY;

  TapRunnable(ComicReaderListView listView, float x, float y)
  {
    this.listView = listView;
    this.tapX = x;
    this.tapY = y;
  }

  @Override
  public final void run()
  {
    // Only a lone one-finger tap that was not turned into a double tap is handled
    if ((ComicReaderListView.getTapState(this.listView) == 1) && (ComicReaderListView.getPointerCount(this.listView) == 1))
    {
      Logger.log("single tap");
      ComicReaderListView.handleTap(this.listView, this.tapX, this.tapY);
    }
    // The state is reset even when no tap was handled, so the next touch starts fresh.
    ComicReaderListView.resetTapState(this.listView);
  }
}
