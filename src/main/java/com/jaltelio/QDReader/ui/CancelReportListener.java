/*
 * Dialog button handler for a crash report that cancels the dialog and finishes the crash activity
 * without sending anything.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

final class CancelReportListener implements DialogInterface.OnClickListener {
    final CrashActivity activity;

    CancelReportListener(CrashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.activity.finish();
    }
}
