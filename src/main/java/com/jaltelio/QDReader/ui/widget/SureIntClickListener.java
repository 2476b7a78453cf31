/*
 * Handles a custom dialog's positive button. It calls the optional dialog listener with the
 * wrapped dialog, then closes that dialog if it is still showing.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.DialogInterface;
import android.view.View;

final class SureIntClickListener implements View.OnClickListener {
    final CustomAlertDialog dialogHolder;
    private final DialogInterface.OnClickListener listener;

    SureIntClickListener(CustomAlertDialog dialog, DialogInterface.OnClickListener dialogListener) {
        dialogHolder = dialog;
        listener = dialogListener;
    }

    @Override
    public final void onClick(View v) {
        if (listener != null) {
            // -1 is DialogInterface.BUTTON_POSITIVE, so the listener sees this click as the
            // positive button.
            listener.onClick(dialogHolder.dialog, -1);
        }
        // The dialog is dismissed even when no listener was given.
        if (dialogHolder.dialog.isShowing()) {
            dialogHolder.dialog.dismiss();
        }
    }
}
