/*
 * Pager adapter whose pages are the views in the book store activity's pages list. Each page is
 * added to the ViewPager when it is instantiated and removed when it is destroyed, and the view
 * itself serves as the page's key object.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pager adapter of the book store: its pages are the activity's five page views, in order.
 */
final class BookStorePagerAdapter extends PagerAdapter {
    final BookStoreActivity activity;

    BookStorePagerAdapter(BookStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // A null pages list gives zero pages, so the pager can be set up before the list exists.
        return activity.pages == null ? 0 : activity.pages.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        View page = (View) activity.pages.get(position);
        ((ViewPager) container).addView(page, 0);
        return page;
    }

    @Override
    public final void destroyItem(View container, int position, Object obj) {
        ((ViewPager) container).removeView((View) obj);
    }
}
