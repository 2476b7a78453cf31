/*
 * Dialog button handler that sends the crash report through CrashActivity.sendReport and then
 * finishes the crash activity.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

final class SendReportListener implements DialogInterface.OnClickListener {
    final CrashActivity activity;

    SendReportListener(CrashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CrashActivity.sendReport(this.activity);
        this.activity.finish();
    }
}
