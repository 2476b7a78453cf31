/*
 * Dialog button listener that ignores which button was pressed and always calls
 * WoMessageChargeActivity.submitVerifyCode.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final WoMessageChargeActivity activity;

    ConfirmDialogListener(WoMessageChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.submitVerifyCode();
    }
}
