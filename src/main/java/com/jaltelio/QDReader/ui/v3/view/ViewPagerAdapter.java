/*
 * Pages the BookStoreRecommendView gallery. The page count comes from galleryArray, each page is a
 * prebuilt view taken from the owner's gallery view list, added to the pager with a
 * CoverRecommendClickListener for its index, and destroying a page removes its view.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public final class ViewPagerAdapter extends PagerAdapter {
    final BookStoreRecommendView owner;

    public ViewPagerAdapter(BookStoreRecommendView v3) {
        this.owner = v3;
    }

    @Override
    public final int getCount() {
        return owner.galleryArray == null ? 0 : owner.galleryArray.length();
    }

    @Override
    public final boolean isViewFromObject(View arg1, Object arg2) {
        boolean ret;
        // Each page's key object is its view, so a view matches only itself.
        if (arg1.equals(arg2)) {
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    public final Object instantiateItem(ViewGroup arg4, int arg5) {
        Object ret = null;
        // getCount reads galleryArray, so the gallery view list needs at least that many entries
        // for get(arg5); when the list is null nothing is added and null is returned.
        if (BookStoreRecommendView.getGalleryViews(owner) != null) {
            arg4.addView((View) BookStoreRecommendView.getGalleryViews(owner).get(arg5), 0);
            ((View) BookStoreRecommendView.getGalleryViews(owner).get(arg5)).setOnClickListener(new CoverRecommendClickListener(this, arg5));
            ret = BookStoreRecommendView.getGalleryViews(owner).get(arg5);
        }
        return ret;
    }

    @Override
    public final void destroyItem(View container, int position, Object view) {
        ((ViewPager) container).removeView(((View) view));
    }
}
