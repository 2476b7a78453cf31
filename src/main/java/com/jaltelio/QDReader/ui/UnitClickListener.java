/*
 * Each instance remembers one list position and, on click, asks the daily reading controller to
 * open the commentary for that position.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class UnitClickListener implements View.OnClickListener {
    final DailyReadingController host;
    private final int position;

    UnitClickListener(DailyReadingController host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        host.openCommentary(position);
    }
}
