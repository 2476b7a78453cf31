/*
 * Keeps the gallery's dot indicator in step with paging. On each page selection it stores the
 * index in galleryPosition and redraws the indicator bitmap from galleryJson's length and the new
 * position. Scroll callbacks are ignored.
 */
package com.jaltelio.QDReader.ui.view;

import android.support.v4.view.ViewPager;

final class PageChangeListener3 implements ViewPager.OnPageChangeListener {
    final BookStoreRecommendView2 owner;

    PageChangeListener3(BookStoreRecommendView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float offset, int pixels) {
    }

    @Override
    public void onPageSelected(int index) {
        owner.galleryPosition = index;
        // galleryPosition is updated first because the bitmap is drawn from it rather than from
        // index directly.
        BookStoreRecommendView2.getPointImage(owner).setImageBitmap(owner.activity.createDotsBitmap(owner.activity.dpToPx(20.0F), owner.galleryJson.length(), owner.galleryPosition));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
