/*
 * Click handler for BuyActivity dialogs that dismisses the dialog it belongs to, skipping the call
 * when the dialog is null, and does nothing else.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final BuyActivity activity;

    DialogDismissListener(BuyActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
