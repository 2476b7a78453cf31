/*
 * Handles a dialog button press by closing that dialog, whichever button was pressed; the list
 * activity is not touched.
 */
package com.jaltelio.QDReader.message;

import android.content.DialogInterface;

final class DismissDialogListener implements android.content.DialogInterface.OnClickListener {

    final MsgListActivity activity;

    DismissDialogListener(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // The null check keeps dismiss from being called on a missing dialog reference.
        if (null != dialoginterface)
            dialoginterface.dismiss();
    }
}
