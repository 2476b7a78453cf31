/*
 * Handles a pick in the wake-lock choice dialog. It shows the chosen label from wakeLockOptions
 * and stores a code under SettingWakeLock: index 0 stores "0", 1 stores "2", 2 stores "5", 3
 * stores "10" and 4 stores "1".
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.dao.SettingsStore;

final class WakeLockChoiceListener implements DialogInterface.OnClickListener {
    final ScreenDisplayActivity activity;
    
    WakeLockChoiceListener(final ScreenDisplayActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        ScreenDisplayActivity.getShutDownText(activity).setText(activity.wakeLockOptions[n]);
        if (n == 0) {
            SettingsStore.putString("SettingWakeLock", "0");
        }
        else if (n == 1) {
            SettingsStore.putString("SettingWakeLock", "2");
        }
        else if (n == 2) {
            SettingsStore.putString("SettingWakeLock", "5");
        }
        else if (n == 3) {
            SettingsStore.putString("SettingWakeLock", "10");
        }
        else if (n == 4) {
            SettingsStore.putString("SettingWakeLock", "1");
        }
        // Any other index stores nothing, but the label is still updated and the dialog is still
        // dismissed.
        dialogInterface.dismiss();
    }
}
