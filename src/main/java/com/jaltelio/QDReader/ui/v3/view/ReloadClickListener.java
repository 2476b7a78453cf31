/*
 * Positive-button handler for the ready-to-install dialog: asks the AppUpdater to install the
 * downloaded APK, then closes the dialog.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.analytics.AppUpdater;

final class ReloadClickListener implements DialogInterface.OnClickListener {

    private final AppUpdater action;

    ReloadClickListener(AppUpdater paramUpdateAction) {
        this.action = paramUpdateAction;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.action.installDownloadedApk();
        paramDialogInterface.dismiss();
    }

}
