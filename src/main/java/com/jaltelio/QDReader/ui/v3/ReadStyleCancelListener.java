/*
 * Handles the cancel button of a reading-style dialog. It only closes the dialog through
 * DialogHelper, so no setting or activity field changes.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogHelper;

// 取消按钮监听器
final class ReadStyleCancelListener implements DialogInterface.OnClickListener {
    final ReadStyleActivity activity;

    ReadStyleCancelListener(ReadStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogHelper.dismissDialog(dialog);
    }
}
