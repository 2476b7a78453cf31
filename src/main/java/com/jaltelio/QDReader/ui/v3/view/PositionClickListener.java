/*
 * Reads the list position stored as text in the clicked view's tag and opens the owner's popup
 * menu for that row.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

final class PositionClickListener implements android.view.View.OnClickListener {
    PositionClickListener(ScanRecordView scanRecordView) {
        this.owner = scanRecordView;
    }

    @Override
    public final void onClick(View view) {
        int position = Integer.valueOf(view.getTag().toString()).intValue();
        owner.showPopupMenu(view, position);
    }

    final ScanRecordView owner;
}
