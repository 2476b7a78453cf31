/*
 * Handles a tab label click using the TabTag stored on the TextView. It records the tag's channel
 * id as the current tab, then highlights the tab and selects the pager page at the tag's index.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.TextView;

final class TabClickListener implements android.view.View.OnClickListener {
   TabClickListener(NewChannelActivity activity) {
      this.activity = activity;
   }

   final NewChannelActivity activity;

   @Override
   public final void onClick(View v) {
      // The clicked view must be a TextView whose tag is a TabTag, or these casts throw a
      // ClassCastException.
      TabTag tag = (TabTag) ((TextView) v).getTag();
      activity.currentTabId = tag.channelId;
      int index = tag.index;
      com.jaltelio.QDReader.ui.v3.NewChannelActivity.highlightTab(this.activity, index);
      activity.selectPage(index);
   }
}
