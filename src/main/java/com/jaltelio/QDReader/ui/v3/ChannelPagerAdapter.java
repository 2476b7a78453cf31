/*
 * Feeds the activity's list of page views to a ViewPager, using each view as its own page key, so
 * adding, matching and removing a page all work on the same view object.
 */
package com.jaltelio.QDReader.ui.v3;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages are the views in activity.pageViews; a null list counts as zero pages.
 */
public final class ChannelPagerAdapter extends android.support.v4.view.PagerAdapter {
   public ChannelPagerAdapter(NewChannelActivity activity) {
      this.activity = activity;
   }

   final NewChannelActivity activity;

   @Override
   public final int getCount() {
      return activity.pageViews == null?0:activity.pageViews.size();
   }

   @Override
   public final boolean isViewFromObject(View v, Object o) {
      // The object returned by instantiateItem is the page view itself, so an identity check is
      // enough to pair them.
      return v == o;
   }

   @Override
   public final Object instantiateItem(ViewGroup v, int position) {
      Object item;
      if (activity.pageViews == null) {
         // With no page list nothing is added to the container, and the page gets a null key.
         item = null;
      } else {
         // The view is inserted at child index 0 of the container, and that same view is returned
         // as the key.
         v.addView((View)activity.pageViews.get(position), 0);
         item = activity.pageViews.get(position);
      }
      return item;
   }

   @Override
   public final void destroyItem(View v, int position, Object o) {
      ((ViewPager)v).removeView((View)o);
   }
}
