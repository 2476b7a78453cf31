package com.jaltelio.QDReader.ui;

import android.view.View;

import java.util.Map;

/**
 * Marks the item at this position as clicked and reports the book it belongs to.
 */
final class DailyReadingClickListener implements android.view.View.OnClickListener {
    final DailyReadingController outer;
    private final int position;

    DailyReadingClickListener(DailyReadingController controller, int i) {
        outer = controller;
        position = i;
    }

    public final void onClick(View view) {
        outer.markClicked(position);
        // BookId is stored as a string and must parse as an integer, otherwise
        // NumberFormatException is thrown.
        Integer bookId = Integer.parseInt((String)((Map)DailyReadingController.getHost(outer).dataList.get(position)).get("BookId"));
        DailyReadingController.getHost(outer).trackEvent("GetDailyReading", "ButtonClick", String.valueOf(position), "GetBook", String.valueOf(bookId),DailyReadingController.getHost(outer).statsInfo.pageName);
    }
}
