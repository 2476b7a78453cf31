/*
 * Handles the add-to-shelf and read buttons of a channel book list's item menu, reading the tapped
 * book's fields from the owner's bookArray. A local lookup of the book for the current user
 * decides whether adding is allowed. Both actions log an event with the row position and pass the
 * owner's categoryId on in place of a search key.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader_C90.R;

final class ChannelItemClickListener implements View.OnClickListener {
    final BookListView owner;

    ChannelItemClickListener(BookListView owner_) {
        super();
        owner = owner_;
    }

    @Override
    public final void onClick(View v) {
        // The view's tag must be the row index as a decimal string, or this line throws.
        int position = Integer.valueOf(v.getTag().toString());
        String author = owner.bookArray.optJSONObject(position).optString("AuthorName");
        int bookId = owner.bookArray.optJSONObject(position).optInt("BookId");
        String bookName = owner.bookArray.optJSONObject(position).optString("BookName");
        final String from;
        if (owner.bookArray.optJSONObject(position).has("From")) {
            from = owner.bookArray.optJSONObject(position).optString("From");
        } else {
            from = "";
        }

        BookEntity book = BookDao.getBook(bookId, owner.activity.app.getQdUserId());

        if (v.getId() == R.id.bookstore_list_item_add_shelf) {
            // The menu is closed before the shelf check, so it closes whether the book is added or
            // the already-stored toast is shown.
            owner.dismissItemMenu();
            // -100 marks an online-only book
            if (book == null || book.categoryId == -100) {
                int pageId = 215;
                // The value 215 is written to pendingCount before adding; the book-store row
                // listener uses 220 at the same step.
                owner.activity.app.pendingCount = pageId;
                owner.activity.addBookToShelf(bookId, bookName, author, true, owner.categoryId, from);
                owner.activity.logCmfuEvent("AddBookFromList", "", position + "", "", bookId + "",
                        owner.activity.app.imei);
            } else {
                owner.activity.toaster.show(owner.activity, BookListView.getString(owner, R.string.benshu_yicunzai), Toast.LENGTH_SHORT);
            }
        } else if (v.getId() == R.id.bookstore_list_item_menu_read) {
            // With no positive book id, nothing happens and the menu is left open.
            if (bookId > 0) {
                owner.activity.openBook(bookId, owner.categoryId);
                // In this branch the menu is closed only after the book has been opened.
                owner.dismissItemMenu();
                owner.activity.logCmfuEvent("OpenBookFromList", "", position + "", "GoToChapter", bookId + "",
                        owner.activity.app.imei);
            }
        }
    }
}
