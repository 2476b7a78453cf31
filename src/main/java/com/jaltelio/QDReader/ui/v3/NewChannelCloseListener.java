/*
 * Click listener that finishes the channel activity it was built with, closing that screen on any
 * click.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class NewChannelCloseListener implements android.view.View.OnClickListener {
   NewChannelCloseListener(NewChannelActivity activity) {
      this.activity = activity;
   }

   final NewChannelActivity activity;

   @Override
   public final void onClick(View v) {
      activity.finish();
   }
}
