package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.view.Callback;

/**
 * Keeps the tab highlight in step with the swiped page.
 */
final class TabPageChangeListener implements android.support.v4.view.$OOOOOOOOOOOOOOOOOOOOOO {
   TabPageChangeListener(NewChannelActivity activity) {
      this.activity = activity;
   }

   final NewChannelActivity activity;

   @Override
   public final void $OOOOOOOOOOOOOOOO(int arg0) {
      com.jaltelio.QDReader.ui.v3.NewChannelActivity.highlightTab(this.activity, arg0);
      activity.getStringRes(arg0);
      ((Callback)activity.pages.get(arg0)).onShow();
   }

   @Override
   public final void $OOOOOOOOOOOOOOOO(int arg0, float arg1, int arg2) {

   }

   @Override
   public final void $OOOOOOOOOOOOO(int arg0) {

   }
}
