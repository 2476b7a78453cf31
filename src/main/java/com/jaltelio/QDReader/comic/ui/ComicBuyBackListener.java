/*
 * Back-button listener for the buy screen that closes it and passes its own launch intent back as
 * the result.
 */
package com.jaltelio.QDReader.comic.ui;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class ComicBuyBackListener implements View.OnClickListener {
  final ComicBuyActivity activity;

  ComicBuyBackListener(final ComicBuyActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    if (v.getId() == R.id.buy_back) {
      Intent intent = activity.getIntent();
      // Result code 0 is Activity.RESULT_CANCELED.
      activity.setResult(0, intent);
      activity.finish();
    }
  }
}
