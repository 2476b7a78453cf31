/*
 * Click handler for the cancel button that the int-label setNegativeButton installs: it passes
 * BUTTON_NEGATIVE to the caller's listener, if there is one, and then dismisses the dialog if it
 * is still showing.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.DialogInterface;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final CustomAlertDialog dialog;
    private final DialogInterface.OnClickListener listener;

    CancelClickListener(CustomAlertDialog dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        if (listener != null) {
            listener.onClick(dialog.dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        if (dialog.dialog.isShowing()) {
            dialog.dialog.dismiss();
        }
    }
}
