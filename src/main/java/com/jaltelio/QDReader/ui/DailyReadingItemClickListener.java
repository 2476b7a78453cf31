/*
 * Opens the book at the bound row position through the controller, then logs a GetDailyReading
 * click with that position and the row's book id.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

import java.util.Map;

final class DailyReadingItemClickListener implements View.OnClickListener {
    final DailyReadingController owner;
    private final int position;

    DailyReadingItemClickListener(DailyReadingController ownerref, int position) {
        this.owner = ownerref;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        this.owner.openBook(this.position);
        // BookId must be a decimal integer string, or parseInt throws after the book has already
        // been opened.
        Integer intBooKId = Integer.parseInt((String) ((Map) DailyReadingController.getActivity(this.owner).readings.get(this.position)).get("BookId"));
        DailyReadingController.getActivity(this.owner).logEvent("GetDailyReading", "ItemClick", String.valueOf(this.position), "GetBook", String.valueOf(intBooKId), DailyReadingController.getActivity(this.owner).app.channel);
    }
}
