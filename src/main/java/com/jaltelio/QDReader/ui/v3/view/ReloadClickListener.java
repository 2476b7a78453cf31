package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.update.UpdateAction;

/**
 * Positive button of the update dialog: reloads through the action, then closes the dialog.
 */
final class ReloadClickListener implements DialogInterface.OnClickListener {

    private final UpdateAction action;

    ReloadClickListener(UpdateAction paramUpdateAction) {
        this.action = paramUpdateAction;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.action.reload();
        paramDialogInterface.dismiss();
    }

}
