/*
 * Dialog button listener for UpdateNotifyActivity that sends bookList to cancelUpdateNotify. It
 * hands over a ClearSelectionCallback, which reaches the activity through the static getActivity
 * accessor.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final UpdateNotifyActivity activity;

    DeleteConfirmListener(UpdateNotifyActivity activity) {
        this.activity = activity;
    }

    static UpdateNotifyActivity getActivity(DeleteConfirmListener listener) {
        return listener.activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Skips the request when selectedBooks or loadedBooks is null; which is ignored, so every
        // button reaches this check.
        if (!(this.activity.selectedBooks == null || this.activity.loadedBooks == null)) {
            UpdateNotifyHelper.cancelUpdateNotify(this.activity, this.activity.bookList, "SettingView", new ClearSelectionCallback(this));
        }
    }
}
