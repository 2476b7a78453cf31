/*
 * Callback pair bound to one book: onSet only clears the shelf activity's selection, while
 * onCancel reloads the book from BookDao by its positionThree value and the current user id and
 * passes that fresh copy, with the activity, to BookManager.markBookOpened.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.ui.ActionCallback;

final class BookSaveAction implements ActionCallback {

    private final BookEntity bookInfo;

    final BookShelfPagerView owner;

    BookSaveAction(BookShelfPagerView owner, BookEntity bookInfo) {
        this.owner = owner;
        this.bookInfo = bookInfo;
    }

    @Override
    public final void onSet() {
        this.owner.activity.clearSelection();
    }

    @Override
    public final void onCancel() {
        BookManager.markBookOpened(BookDao.getBook(this.bookInfo.positionThree, this.owner.activity.app.getQdUserId()),
                this.owner.activity);
    }
}
