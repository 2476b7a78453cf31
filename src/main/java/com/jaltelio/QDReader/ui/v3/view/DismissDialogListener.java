/*
 * Click listener for a dialog button that passes the clicked dialog to DialogHelper.dismissDialog,
 * whichever button index was pressed.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogHelper;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final InteractionView owner;

    DismissDialogListener(InteractionView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DialogHelper.dismissDialog(dialogInterface);
    }
}
