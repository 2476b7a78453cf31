/*
 * Works like RecommendMenuClickListener but over owner.topBooks. Before adding it does not check
 * the shelf, it never dismisses a menu, and each action logs an event with the list index and the
 * book id. The tag gives a zero-based index into topBooks.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader_C90.R;

final class RecommendMenuClickListener2
    implements android.view.View.OnClickListener
{
    final BookStoreRecommendView2 owner;

    RecommendMenuClickListener2(BookStoreRecommendView2 bookstorerecommendview2)
    {
        owner = bookstorerecommendview2;
    }

    @Override
    public final void onClick(View view)
    {
        // The view tag holds the index into topBooks as text; a tag that is not a number throws.
        int index = Integer.valueOf(view.getTag().toString()).intValue();
        String coverPath = ((BookRecord)owner.topBooks.get(index)).coverPath;
        // The book id is taken from the record's readPosition field.
        int bookId = ((BookRecord)owner.topBooks.get(index)).readPosition;
        String categoryName = ((BookRecord)owner.topBooks.get(index)).categoryName;
        String summary = ((BookRecord)owner.topBooks.get(index)).summary;
        // Adding to the shelf disables the button and changes its label, so the same book cannot
        // be added twice from this view.
        if(view.getId() == R.id.book_list_item_add_shelf)
        {
            // pendingCount is set to 201 before every add, whatever its earlier value.
            owner.activity.app.pendingCount = 201;
            BookStoreActivity bookstoreactivity = owner.activity;
            int pageId = owner.activity.app.pendingCount;
            bookstoreactivity.addBookToShelf(bookId, categoryName, coverPath, true, "RecommendView", summary);
            view.setEnabled(false);
            ((TextView)view).setText(R.string.yijiaru_shujia);
            // The index is logged zero-based and both numbers are passed as strings.
            owner.activity.logCmfuEvent("RecommendViewAddBook", "", new StringBuilder(String.valueOf(index)).toString(), "", new StringBuilder(String.valueOf(bookId)).toString(), owner.activity.app.imei);
        } else
        if(view.getId() == R.id.book_list_item_menu_read && bookId > 0)
        {
            owner.activity.openBook(bookId, "RecommendView");
            owner.activity.logCmfuEvent("RecommendViewOpenBook", "", new StringBuilder(String.valueOf(index)).toString(), "GoToChapter", String.valueOf(bookId), owner.activity.app.imei);
        }
    }
}
