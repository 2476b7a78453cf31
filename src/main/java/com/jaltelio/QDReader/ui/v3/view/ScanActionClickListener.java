/*
 * Handles the popup menu buttons for a scan record row. The clicked view's tag gives the row
 * position, and the owner's mode decides where the book details come from: its BookEntity list in
 * mode 1 or its JSON array in mode 0. The button id then either adds the book to the shelf or
 * opens it.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

final class ScanActionClickListener implements android.view.View.OnClickListener {
    ScanActionClickListener(ScanRecordView scanRecordView) {
        this.owner = scanRecordView;
    }

    @Override
    public final void onClick(View view) {
        String from = null;
        int position = Integer.valueOf(view.getTag().toString()).intValue();
        int bookId;
        String bookName;
        String authorName;
        // If the mode's data source is null or empty, the else branch leaves bookId at 0 and the
        // names null.
        if (owner.mode == 1 && owner.records != null && owner.records.size() > 0) {
            bookId = ((BookEntity) owner.records.get(position)).bookId;
            bookName = ((BookEntity) owner.records.get(position)).bookName;
            authorName = ((BookEntity) owner.records.get(position)).author;
            from = ((BookEntity) owner.records.get(position)).type;
        } else if (owner.mode == 0 && owner.recordArray != null && owner.recordArray.length() > 0) {
            bookId = owner.recordArray.optJSONObject(position).optInt("BookId");
            bookName = owner.recordArray.optJSONObject(position).optString("BookName");
            authorName = owner.recordArray.optJSONObject(position).optString("AuthorName");
            from = owner.recordArray.optJSONObject(position).optString("From");
        } else {
            authorName = null;
            bookName = null;
            bookId = 0;
        }

        if (view.getId() == R.id.add_book) {
            owner.dismissPopupMenu();
            BookEntity bookEntity = BookDao.getBook(bookId, owner.activity.app.getQdUserId());
            // A stored book whose categoryId is -100 counts as not on the shelf, so it is added
            // again instead of showing the toast.
            if (bookEntity != null && bookEntity.categoryId != -100) {
                owner.activity.toaster.show(owner.activity, ScanRecordView.getActivityString(owner, R.string.benshu_yicunzai), 0);
            } else {
                BaseActivity activity = owner.activity;
                int pageid = owner.activity.app.pendingCount;
                activity.addBookToShelf(bookId, bookName, authorName, true, "ScanRecord", from);
            }
        } else if (view.getId() == R.id.open_to_read && bookId > 0) {
            owner.activity.openBook(bookId, "ScanRecord");
            owner.dismissPopupMenu();
        }
    }

    final ScanRecordView owner;
}
