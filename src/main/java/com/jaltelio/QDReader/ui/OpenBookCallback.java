package com.jaltelio.QDReader.ui;

import android.widget.TextView;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader_C90.R;

import java.util.Map;

/**
 * Marks a daily-reading book added from a list row opened; type finds the book, index finds the row to update.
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
    public final void onSet() {
        // The book is looked up by this row's type on each tap and stored on the activity.
        DailyReadingController.getActivity(this.controller).book = BookDao.getBook(this.type, DailyReadingController.getActivity(this.controller).app.getQdUserId());

        if(DailyReadingController.getActivity(this.controller).book != null) {
            // Queries the book again by bookId to get the current stored record before marking it
            // opened.
            BookManager.markBookOpened(BookDao.getBook(DailyReadingController.getActivity(this.controller).book.bookId, DailyReadingController.getActivity(this.controller).app.getQdUserId()), DailyReadingController.getActivity(this.controller));
        }

    }

    @Override
    public final void onCancel() {
        // The row's label is found by its BookId tag; a row that is not on screen makes
        // findViewWithTag return null and this throws.
        String bookId = (String)((Map)DailyReadingController.getItems(this.controller).get(this.index)).get("BookId");
        ((TextView)DailyReadingController.getActivity(this.controller).listView.findViewWithTag(bookId)).setText(DailyReadingController.getActivity(this.controller).getResources().getString(R.string.dakai_yuedu));
    }
}
