/*
 * Positive-button handler for the new-version dialog: asks the AppUpdater to prepare a download
 * with true and two empty strings, then closes the dialog.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.analytics.AppUpdater;

final class DownloadClickListener implements DialogInterface.OnClickListener {

    private final AppUpdater action;

    DownloadClickListener(AppUpdater paramUpdateAction) {
        this.action = paramUpdateAction;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        action.prepareDownload(true, "", "");
        paramDialogInterface.dismiss();
    }

}
