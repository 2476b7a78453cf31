/*
 * Handles a tap on the daily reading list. The list's adapter, a DailyReadingController, opens the
 * book at the tapped position, then the activity logs a GetBook event carrying that position and
 * the BookId from its readings list.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped daily reading item and logs the click with its position.
 */
final class DailyReadingListClickListener implements AdapterView.OnItemClickListener {
    final DailyReadingActivity activity;

    DailyReadingListClickListener(DailyReadingActivity activity2) {
        this.activity = activity2;
    }

    /**
     * The adapter cast and the readings lookup both assume that a position indexes the same item
     * in the adapter and in activity.readings.
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ((DailyReadingController) parent.getAdapter()).openBook(position);
        // currentItem is read after handleItemClick, so the logged bookId comes from whatever that
        // call left set.
        this.activity.logEvent("GetDailyReading", "", String.valueOf(position), "GetBook", "", (String) ((java.util.Map) this.activity.readings.get(position)).get("BookId"));
    }
}
