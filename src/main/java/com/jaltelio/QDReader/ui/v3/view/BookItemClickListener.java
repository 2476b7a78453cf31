/*
 * Opens book details for a tapped recommendation. The view's tag is a list index, the record at
 * that index supplies the id through readPosition, and an event with the site type is logged.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookRecord;

final class BookItemClickListener implements View.OnClickListener {
    final BookStoreRecommendView owner;

    BookItemClickListener(BookStoreRecommendView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // If parsing the tag or the lookup throws, these stay 0 and no detail opens. The event
        // still logs position index + 1.
        int bookId = 0;
        int index = 0;
        try {
            index = Integer.valueOf(v.getTag().toString());
            bookId = ((BookRecord) owner.recommendBooks.get(index)).readPosition;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bookId > 0) {
            owner.openBookDetail(bookId);
        }

        if (owner.selectedBook.siteType != null) {
            owner.activity.logCmfuEvent("BookStoreSiteType", owner.selectedBook.siteType, ""
                    + (index + 1), "GetBook", bookId + "", owner.activity.app.imei);
        }
    }
}
