/*
 * Pager adapter whose pages are the views in the activity's pageViews list, with a null list
 * counted as zero pages. Each page's key object is the view itself, so isViewFromObject compares
 * by identity and destroyItem removes the key directly.
 */
package com.jaltelio.QDReader.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public final class PaiHangPagerAdapter extends PagerAdapter {
    final BookStore_PaiHang_Activity activity;

    public PaiHangPagerAdapter(BookStore_PaiHang_Activity bookstore_paihang_activity) {
        activity = bookstore_paihang_activity;
    }

    public final int getCount() {
        if(activity.pageViews == null)
            return 0;
        else
            return activity.pageViews.size();
    }

    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public final Object instantiateItem(ViewGroup container, int position) {
        if(activity.pageViews != null) {
            // The page view is inserted at index 0 of the container and returned as its own key;
            // with a null list nothing is added and null is returned.
            container.addView((View)activity.pageViews.get(position), 0);
            return activity.pageViews.get(position);
        } else {
            return null;
        }
    }

    // Removes a page view from the pager.
    public final void destroyItem(View container, int position, Object obj) {
        ((ViewPager)container).removeView((View)obj);
    }
}
