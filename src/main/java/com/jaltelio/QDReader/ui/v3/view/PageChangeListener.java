/*
 * Page-change listener of the cover gallery that acts only when a page is selected; scroll
 * progress and scroll state are ignored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.support.v4.view.ViewPager;

/**
 * Paging of the book-store cover gallery: keeps currentPage (used by the arrow buttons) and moves
 * the highlighted dot under the gallery.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final BookStoreRecommendView owner;

    PageChangeListener(BookStoreRecommendView owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageSelected(int position) {
        owner.currentPage = position;
        // Without gallery data the page number is still stored but the dots image is not redrawn.
        // Otherwise the image is rebuilt from dpToPx(20), the entry count and the new position,
        // for example 5 entries with position 2.
        if (owner.galleryArray != null) {
            BookStoreRecommendView.getPointImage(owner).setImageBitmap(owner.activity.createDotsBitmap(
                    owner.activity.dpToPx(20.0F), owner.galleryArray.length(), position));
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
