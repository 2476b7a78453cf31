/*
 * Helpers for dialogs and popups. Dismissal ignores null, and any exception is printed and
 * swallowed. showNetworkErrorDialog prompts about a missing network.
 */
package com.jaltelio.QDReader.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.PopupWindow;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;

public final class DialogHelper {
    public static void dismissDialog(DialogInterface dialog) {
        if (dialog != null)
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public static void dismissPopup(PopupWindow pw) {
        if (pw != null)
            try {
                pw.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public static void showNetworkErrorDialog(BaseActivity activity) {
        // When the activity is embedded in a parent activity, the dialog is built on the parent
        // instead.
        Activity c = activity.getParent() != null ? activity.getParent() : activity;
        CustomAlertDialog alert = new CustomAlertDialog(c);
        alert.setTitle("温馨提示");
        alert.setDesc("发现您的网络还没开...");
        // The positive button is handled by a NetworkSettingsListener holding that same activity;
        // the cancel button is given no listener.
        alert.setPositiveButton("去设置网络", new NetworkSettingsListener(c));
        alert.setNegativeButton("取消", null);
        alert.show();
    }
}
