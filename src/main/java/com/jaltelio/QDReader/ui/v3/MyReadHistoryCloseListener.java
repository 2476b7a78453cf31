/*
 * Click listener that finishes the read-history activity it was built with, closing that screen on
 * any click.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class MyReadHistoryCloseListener implements android.view.View.OnClickListener {
   MyReadHistoryCloseListener(MyReadHistoryActivity activity) {
      this.activity = activity;
   }

   final MyReadHistoryActivity activity;

   @Override
   public final void onClick(View v) {
      activity.finish();
   }
}
