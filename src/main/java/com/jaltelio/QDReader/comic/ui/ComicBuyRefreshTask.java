/*
 * Runnable that moves dragableSpace to defaultScreenIndex, reading the index when it runs rather
 * than when it is created.
 */
package com.jaltelio.QDReader.comic.ui;

final class ComicBuyRefreshTask implements Runnable {
  final ComicBuyActivity activity;

  ComicBuyRefreshTask(final ComicBuyActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.dragableSpace.setToScreen(activity.defaultScreenIndex);
  }
}
