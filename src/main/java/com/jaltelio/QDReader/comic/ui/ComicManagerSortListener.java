/*
 * Tab-selection handler for the manager screen that records the tab, loads chapters into the view
 * for that tab, saves the choice and rebuilds the indicator.
 */
package com.jaltelio.QDReader.comic.ui;

import com.jaltelio.QDReader.ui.view.OnTabSelectedListener;
import com.jaltelio.QDReader.ui.widget.TabIndicatorView;

final class ComicManagerSortListener implements OnTabSelectedListener {
  final ComicManagerActivity activity;

  ComicManagerSortListener(final ComicManagerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onTabSelected(final int position) {
    ComicManagerActivity.setTab(activity, position);
    // Position 0 loads directoryView and 1 loads comicDirectoryView; other positions load nothing.
    switch (position) {
      case 0:
        activity.directoryView.loadChapters();
        break;
      case 1:
        activity.comicDirectoryView.loadChapters();
        break;
    }
    ComicManagerActivity.saveTab(activity, position);
    activity.tabIndicator = new TabIndicatorView(activity, activity.cursorImage,
        2, position);
  }
}
