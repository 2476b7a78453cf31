package com.jaltelio.QDReader.ui;

import android.view.View;

/**
 * Closes the daily reading screen when clicked.
 */
final class BackClickListener implements View.OnClickListener {
    final DailyReadingActivity activity;

    BackClickListener(DailyReadingActivity ownerref) {
        this.activity = ownerref;
    }

    @Override
    public final void onClick(View arg0) {
        this.activity.finish();
    }
}
