/*
 * Dialog listener that checks which button was pressed and calls praiseCurrent only for
 * BUTTON_POSITIVE.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

/**
 * Buttons of the praise dialogs: the positive button praises the current chapter, the others only
 * close the dialog.
 */
final class PraiseClickListener implements DialogInterface.OnClickListener {
    final ReadingLayout reader;

    PraiseClickListener(ReadingLayout reader) {
        this.reader = reader;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ReadingLayout.praiseCurrent(reader);
        }
        // The dialog is dismissed for every button, after any praise, so it closes whatever was
        // chosen.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
