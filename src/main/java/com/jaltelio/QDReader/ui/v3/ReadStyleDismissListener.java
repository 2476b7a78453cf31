/*
 * Closes the dialog by calling dismiss on it directly, leaving stored settings and activity fields
 * as they were.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

// 关闭按钮监听器
final class ReadStyleDismissListener implements DialogInterface.OnClickListener {
    final ReadStyleActivity activity;

    ReadStyleDismissListener(ReadStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
