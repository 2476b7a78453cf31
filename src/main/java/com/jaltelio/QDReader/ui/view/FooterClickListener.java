/*
 * Scrolls the recommendation list back to its first row when the footer is clicked.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
    final BookStoreRecommendView2 owner;

    FooterClickListener(BookStoreRecommendView2 bookstorerecommendview2) {
        owner = bookstorerecommendview2;
    }

    @Override
    public final void onClick(View view) {
        // Position 0 counts any header rows, so this reaches the very top.
        owner.listView.setSelection(0);
    }
}
