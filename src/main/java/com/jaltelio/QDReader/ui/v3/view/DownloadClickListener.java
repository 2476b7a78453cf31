package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.update.UpdateAction;

/**
 * Positive button of the new version dialog: starts a download with true and two empty strings,
 * then closes the dialog.
 */
final class DownloadClickListener implements DialogInterface.OnClickListener {

    private final UpdateAction action;

    DownloadClickListener(UpdateAction paramUpdateAction) {
        this.action = paramUpdateAction;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        action.download(true, "", "");
        paramDialogInterface.dismiss();
    }

}
