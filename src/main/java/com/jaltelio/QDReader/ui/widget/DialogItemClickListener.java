/*
 * Turns list item clicks into DialogInterface.OnClickListener calls, passing the owning
 * CustomAlertDialog's dialog field and the clicked position.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    private final DialogInterface.OnClickListener clickListener;
    final CustomAlertDialog owner;

    DialogItemClickListener(CustomAlertDialog dialog, DialogInterface.OnClickListener onClickListener) {
        owner = dialog;
        clickListener = onClickListener;
    }

    @Override
    public final void onItemClick(AdapterView<?> view, View v, int i, long j) {
        // The position is passed as the which argument, so item 0 arrives as 0; the row id is
        // dropped.
        clickListener.onClick(owner.dialog, i);
    }
}
