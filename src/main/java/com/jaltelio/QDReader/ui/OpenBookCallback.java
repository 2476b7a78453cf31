package com.jaltelio.QDReader.ui;

import android.widget.TextView;

import com.jaltelio.QDReader.core.BookDao;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader_C90.R;

import java.util.Map;

/**
 * Opens a daily-reading book from a list row; type finds the book, index finds the row to update.
 */
final class OpenBookCallback implements ActionCallback {
    final DailyReadingController controller;
    private final int type;
    private final int index;

    OpenBookCallback(DailyReadingController controller, int type, int index) {
        this.controller = controller;
        this.type = type;
        this.index = index;
    }

    @Override
    public final void onAction() {
        // The book is looked up by type once and cached on the view, so later taps skip the query.
        if(DailyReadingController.getView(this.controller).book == null) {
            DailyReadingController.getView(this.controller).book = BookDao.queryBook(this.type, DailyReadingController.getView(this.controller).activity.app.getUserId());
        }

        if(DailyReadingController.getView(this.controller).book != null) {
            // Queries the book again by bookId to get the current stored record before marking it
            // opened.
            BookManager.markBookOpened(BookDao.queryBook(DailyReadingController.getView(this.controller).book.bookId, DailyReadingController.getView(this.controller).activity.app.getUserId()), DailyReadingController.getView(this.controller).activity);
        }

    }

    @Override
    public final void updateButton() {
        // The row's label is found by its BookId tag; a row that is not on screen makes
        // findViewWithTag return null and this throws.
        String bookId = (String)((Map)DailyReadingController.getBookList(this.controller).get(this.index)).get("BookId");
        ((TextView)DailyReadingController.getView(this.controller).listView.findViewWithTag(bookId)).setText(DailyReadingController.getView(this.controller).getResources().getString(R.string.dakai_yuedu));
    }
}
