/*
 * Turns a tap on a list row into opening that book's detail page and logging a "GetBook" event,
 * reading the book id from the owner's JSON book list.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

final class BookListItemClickListener implements AdapterView.OnItemClickListener {
    final BookStoreBookListView owner;

    BookListItemClickListener(BookStoreBookListView owner_) {
        super();
        owner = owner_;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Header rows take the first list positions, so the row index into bookList is shifted;
        // with 1 header, position 3 reads bookList entry 2, and any header tap gives a negative
        // index and is ignored.
        int index = position - owner.listView.getHeaderViewsCount();
        int bookId;
        if (index >= 0) {
            try {
                bookId = owner.bookList.getJSONObject(index).getInt("BookId");
            } catch (Exception e) {
                e.printStackTrace();
                // A missing entry or a missing or non-integer "BookId" falls back to 0, which
                // skips opening the detail page but still logs the event.
                bookId = 0;
            }
            if (bookId > 0) {
                owner.openBookDetail(bookId);
            }
            // The raw list position, not the shifted index, is logged, along with the book id,
            // which is "0" when the lookup failed.
            owner.activity.logCmfuEvent(owner.sourceName, owner.sourceId,
                    String.valueOf(position), "GetBook", String.valueOf(bookId),
                    owner.activity.app.imei);
        }
    }
}
