/*
 * Click listener bound to one daily-reading position: it opens that book through the controller,
 * then logs a click event carrying the position, book id and imei.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

import java.util.Map;

final class DailyReadingClickListener implements android.view.View.OnClickListener {
    final DailyReadingController outer;
    private final int position;

    DailyReadingClickListener(DailyReadingController controller, int i) {
        outer = controller;
        position = i;
    }

    public final void onClick(View view) {
        outer.openBook(position);
        // BookId is a string in the reading map; a non-numeric value throws here, after openBook
        // has already run.
        Integer bookId = Integer.parseInt((String)((Map)DailyReadingController.getActivity(outer).readings.get(position)).get("BookId"));
        DailyReadingController.getActivity(outer).logEvent("GetDailyReading", "ButtonClick", String.valueOf(position), "GetBook", String.valueOf(bookId),DailyReadingController.getActivity(outer).app.imei);
    }
}
