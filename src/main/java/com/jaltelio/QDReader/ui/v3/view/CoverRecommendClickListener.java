/*
 * Click listener created for each gallery page with that page's index. It reads the book id from
 * the owner's galleryArray when the click happens, so it follows an array that was replaced after
 * the page was built.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

/**
 * A tap on a page of the book-store cover gallery opens that cover book's detail page.
 */
final class CoverRecommendClickListener implements View.OnClickListener {
    final ViewPagerAdapter adapter;
    private final int index;

    CoverRecommendClickListener(ViewPagerAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        BookStoreRecommendView owner = adapter.owner;
        // A missing or non-numeric BookId reads as 0, and then nothing opens.
        int bookId = owner.galleryArray == null ? 0 : owner.galleryArray.optJSONObject(index).optInt("BookId");
        if (bookId > 0) {
            owner.openBookDetail(bookId);
        }
    }
}
