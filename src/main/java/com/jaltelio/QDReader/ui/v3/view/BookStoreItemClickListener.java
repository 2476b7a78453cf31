/*
 * Handles the two buttons in a book-store row, add to shelf and read, reading the row's book
 * fields from the adapter's JSON books. It first looks up the book locally for the current user,
 * and uses that lookup to decide whether adding is allowed. Both actions log an event tagged with
 * the row position.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader_C90.R;

final class BookStoreItemClickListener implements View.OnClickListener {
    final BookListAdapter owner;

    BookStoreItemClickListener(BookListAdapter owner_) {
        super();
        owner = owner_;
    }

    @Override
    public final void onClick(View v) {
        // The button's tag must hold the row index as a decimal string; a null or non-numeric tag
        // makes this line throw.
        int position = Integer.valueOf(v.getTag().toString());
        String author = BookListAdapter.getBooks(owner).optJSONObject(position).optString("AuthorName");
        int bookId = BookListAdapter.getBooks(owner).optJSONObject(position).optInt("BookId");
        String bookName = BookListAdapter.getBooks(owner).optJSONObject(position).optString("BookName");

        final String from;
        // "From" is optional in a book entry, and an absent key becomes an empty string passed on
        // to addBookToShelf.
        if (BookListAdapter.getBooks(owner).optJSONObject(position).has("From")) {
            from = BookListAdapter.getBooks(owner).optJSONObject(position).optString("From");
        } else {
            from = "";
        }

        // A null result means the user has no local copy of this book, which, like the online-only
        // marker, lets it be added.
        BookEntity book = BookDao.getBook(bookId, BookListAdapter.getActivity(owner).app.getQdUserId());

        if (v.getId() == R.id.bookstore_list_item_add_shelf) {
            // -100 marks an online-only book
            if (book == null || book.categoryId == -100) {
                int pageId = 220;
                // The value 220 is written to the app's pendingCount before the add call;
                // ChannelItemClickListener does the same with 215.
                BookListAdapter.getActivity(owner).app.pendingCount = pageId;
                BookListAdapter.getActivity(owner).addBookToShelf(bookId, bookName, author, true, BookListAdapter.getSearchKey(owner), from);
                BookListAdapter.getActivity(owner).logCmfuEvent("AddBookFromList", "", position + "", "", bookId + "",
                        BookListAdapter.getActivity(owner).app.imei);
                // The button is disabled and relabelled at once, so a second tap cannot add the
                // same book twice while this view is shown.
                v.setEnabled(false);
                ((TextView) v).setText(R.string.yijiaru_shujia);
            } else {
                // A book already stored locally is not added again; only a short toast is shown.
                BookListAdapter.getActivity(owner).toaster.show(BookListAdapter.getActivity(owner), BookListAdapter.getActivity(owner).getString(R.string.benshu_yicunzai), Toast.LENGTH_SHORT);
            }
        } else if (v.getId() == R.id.bookstore_list_item_menu_read) {
            // The read button does nothing when "BookId" is absent or not positive, since optInt
            // then yields 0.
            if (bookId > 0) {
                BookListAdapter.getActivity(owner).openBook(bookId, BookListAdapter.getSearchKey(owner));
                BookListAdapter.getActivity(owner).logCmfuEvent("OpenBookFromList", "", position + "", "GoToChapter", bookId + "",
                        BookListAdapter.getActivity(owner).app.imei);
            }
        }
    }
}
