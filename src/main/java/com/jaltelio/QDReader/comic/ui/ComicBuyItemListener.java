/*
 * Tab-selection handler for the buy screen. For the chosen position it updates the price,
 * honouring showBuyButton, then the selection, and then starts a TabIndicatorView built from the
 * chapter list, the dragableSpace child count and that position.
 */
package com.jaltelio.QDReader.comic.ui;

import com.jaltelio.QDReader.ui.view.OnTabSelectedListener;
import com.jaltelio.QDReader.ui.widget.TabIndicatorView;

final class ComicBuyItemListener implements OnTabSelectedListener {
  final ComicBuyActivity activity;

  ComicBuyItemListener(final ComicBuyActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onTabSelected(final int position) {
    ComicBuyActivity.updatePrice(activity, position, activity.showBuyButton);
    ComicBuyActivity.updateSelection(activity, position);
    ComicBuyActivity.startTask(activity, new TabIndicatorView(activity, ComicBuyActivity.getChapterList(activity),
        activity.dragableSpace.getChildCount(), position));
  }
}
