/*
 * Applies the brightness dialog's confirm button. With the system-brightness box checked, it hides
 * the seek bar and stores "1" under SettingSystemBrightness. Otherwise it shows the bar, labels
 * the current progress as a percentage and stores "0" together with the chosen level.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;
import android.view.View;

import com.jaltelio.QDReader.dao.SettingsStore;

final class BrightnessConfirmListener implements DialogInterface.OnClickListener {
    final ScreenDisplayActivity activity;
    
    BrightnessConfirmListener(final ScreenDisplayActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        if (ScreenDisplayActivity.getSystemBrightnessCheck(activity).isChecked()) {
            activity.brightnessSeekBar.setVisibility(View.GONE);
            SettingsStore.putString("SettingSystemBrightness", "1");
        }
        else {
            activity.brightnessSeekBar.setVisibility(View.VISIBLE);
            SettingsStore.putString("SettingSystemBrightness", "0");
            final int n2 = activity.brightnessSeekBar.getProgress();
            // The label shows the raw progress, so progress 40 displays "40%" while
            // SettingBrightness receives "41" below.
            ScreenDisplayActivity.getLightText(activity).setText(new StringBuilder(String.valueOf(n2)).append("%").toString());
            // A negative progress switches back to system brightness by overwriting the "0"
            // written just above, and no level is stored.
            if (n2 < 0) {
                SettingsStore.putString("SettingSystemBrightness", "1");
            }
            else {
                SettingsStore.putString("SettingSystemBrightness", "0");
                // stored brightness is one above the seek bar progress
                SettingsStore.putString("SettingBrightness", String.valueOf(n2 + 1));
            }
        }
    }
}
