package com.jaltelio.QDReader.ui.v3;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages are the views in activity.pages; a null list counts as zero pages.
 */
public final class ChannelPagerAdapter extends android.support.v4.view.$000000000000 {
   public ChannelPagerAdapter(NewChannelActivity activity) {
      this.activity = activity;
   }

   final NewChannelActivity activity;

   @Override
   public final int $OOOOOOOOOOOOOOOO() {
      return activity.pages == null?0:activity.pages.size();
   }

   @Override
   public final boolean $OOOOOOOOOOOOO(View v, Object o) {
      // Each page object is its own view.
      return v == o;
   }

   @Override
   public final Object $OOOOOOOOOOOOOOOO(ViewGroup v, int position) {
      Object item;
      if (activity.pages == null) {
         item = null;
      } else {
         // Index 0 puts the new page at the front of the container's children.
         v.addView((View)activity.pages.get(position), 0);
         item = activity.pages.get(position);
      }
      return item;
   }

   @Override
   public final void $OOOOOOOOOOOOOOOO(View v, Object o) {
      ((ViewPager)v).removeView((View)o);
   }
}
