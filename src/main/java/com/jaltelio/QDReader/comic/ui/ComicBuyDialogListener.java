/*
 * Action callback that reloads the buy info by calling loadBuyInfo on the buy activity each time
 * it fires.
 */
package com.jaltelio.QDReader.comic.ui;

import com.jaltelio.QDReader.ui.ActionCallback2;

final class ComicBuyDialogListener implements ActionCallback2 {
  final ComicBuyActivity activity;

  ComicBuyDialogListener(final ComicBuyActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAction() {
    activity.loadBuyInfo();
  }
}
