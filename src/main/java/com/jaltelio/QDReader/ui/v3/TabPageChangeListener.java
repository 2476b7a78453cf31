/*
 * Keeps the tabs in step with the pager. When a page is selected, the matching tab is highlighted
 * and selected, and that page is asked to load its data.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.callback.LoadablePage;

final class TabPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
   TabPageChangeListener(NewChannelActivity activity) {
      this.activity = activity;
   }

   final NewChannelActivity activity;

   @Override
   public final void onPageSelected(int arg0) {
      // Every page view must implement LoadablePage, because the selected page is cast to it right
      // after the tab is updated.
      com.jaltelio.QDReader.ui.v3.NewChannelActivity.highlightTab(this.activity, arg0);
      activity.selectTab(arg0);
      ((LoadablePage)activity.pageViews.get(arg0)).loadData();
   }

   @Override
   public final void onPageScrolled(int arg0, float arg1, int arg2) {

   }

   @Override
   public final void onPageScrollStateChanged(int arg0) {

   }
}
