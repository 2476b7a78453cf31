/*
 * Opens a recommended book when its view is tapped and logs a GetRecommendList event. The view's
 * tag indexes owner.topBooks, and the record's readPosition is used as the book id.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookRecord;

final class RecommendBookClickListener
    implements android.view.View.OnClickListener
{
    final BookStoreRecommendView2 owner;

    RecommendBookClickListener(BookStoreRecommendView2 bookstorerecommendview2)
    {
        owner = bookstorerecommendview2;
    }

    @Override
    public final void onClick(View view)
    {
        BookRecord book = null;
        owner.activity.app.pendingCount = 201;
        int index = 0;
        int bookId;
        // A non-numeric tag, an out-of-range index or a null record all fall back to bookId 0,
        // which skips openBook.
        try
        {
            index = Integer.valueOf(view.getTag().toString());
            book = (BookRecord)owner.topBooks.get(index);
            bookId = book.readPosition;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            bookId = 0;
        }

        if(bookId > 0)
        {
            owner.openBook(bookId);
        }

        String title = book != null ? book.bookTitle : null;
        // Logged whenever the record was found, even if no book was opened; the position is sent
        // 1-based, so tag 0 is logged as 1.
        if(title != null)
        {
            owner.activity.logCmfuEvent("GetRecommendList", title, new StringBuilder(String.valueOf(++index)).toString(), "GetBook", new StringBuilder(String.valueOf(bookId)).toString(), owner.activity.app.imei);
        }
    }
}
