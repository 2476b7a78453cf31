/*
 * Reads the tapped row's book name, author, id and optional source from the owner's JSON book list
 * at the tag's index, then acts by view id. The add-to-shelf control dismisses the menu and then
 * either adds the book and logs AddBookFromList, or shows an already-exists toast, depending on
 * the local BookDao record. The read control opens the book, dismisses the menu and logs
 * OpenBookFromList. Views with any other id do nothing beyond the lookups.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.ui.BookStore_PaiHang_Activity;
import com.jaltelio.QDReader_C90.R;

/**
 * Handles taps on the "add to shelf" and "read" controls of a row in the owner's book list, using
 * the row position stored in the view's tag.
 */
final class BookItemMenuClickListener implements View.OnClickListener {
    
    final BookStoreBookListView owner;

    BookItemMenuClickListener(BookStoreBookListView param) {
        super();
        owner = param;
    }

    @Override
    public final void onClick(View view) {
        // The tag must hold a decimal row index; a null tag or non-numeric text throws before
        // anything else runs.
        int position = Integer.valueOf(view.getTag().toString()).intValue();
        // optJSONObject returns null for an index out of range or an entry that is not an object,
        // so such a position throws NullPointerException here.
        String AuthorName = owner.bookList.optJSONObject(position).optString("AuthorName");
        int BookId = owner.bookList.optJSONObject(position).optInt("BookId");
        String BookName = owner.bookList.optJSONObject(position).optString("BookName");
        String from = "";
        // "From" is read only when present, so rows without it pass an empty source.
        if (owner.bookList.optJSONObject(position).has("From"))
            from = owner.bookList.optJSONObject(position).optString("From");
        // The shelf lookup runs on every tap, read taps included, keyed by the book id and the
        // current user id.
        BookEntity book = BookDao.getBook(BookId, owner.activity.app.getQdUserId());
        if (view.getId() == R.id.bookstore_list_item_add_shelf) {
            owner.dismissMenu();
            // A book counts as absent from the shelf when no local record exists or its categoryId
            // is -100; only then is it added, otherwise a toast reports it already exists.
            if ((book == null) || (book.categoryId == -100)) {
                owner.activity.app.pendingCount = 220;
                BookStore_PaiHang_Activity activity = owner.activity;
                String sourceName = owner.sourceName;
                int fromCode = owner.activity.app.pendingCount;
                activity.addBookToShelf(BookId, BookName, AuthorName, true, sourceName, from);
                // Position and id are logged as decimal strings; for example, position 3 and
                // BookId 1024 become "3" and "1024".
                owner.activity.logCmfuEvent("AddBookFromList", "", new StringBuilder(String.valueOf(position)).toString(), "", new StringBuilder(String.valueOf(BookId)).toString(), owner.activity.app.imei);
                return;
            }
            owner.activity.toaster.show(owner.activity, BookStoreBookListView.getStringResource(owner, R.string.benshu_yicunzai), 0);
            return;
        }
        // Reading is skipped for rows whose BookId is missing or not positive, since optInt yields
        // 0 then.
        if ((view.getId() == R.id.bookstore_list_item_menu_read) && (BookId > 0)) {
            owner.activity.openBook(BookId, owner.sourceName);
            owner.dismissMenu();
            // On this path the menu is dismissed after openBook, while the shelf path dismisses it
            // before adding.
            owner.activity.logCmfuEvent("OpenBookFromList", "", new StringBuilder(String.valueOf(position)).toString(), "GoToChapter", String.valueOf(BookId), owner.activity.app.imei);
        }
    }
}
