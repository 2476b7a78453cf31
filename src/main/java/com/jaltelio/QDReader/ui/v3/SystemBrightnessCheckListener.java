/*
 * Hides the brightness seek bar while the system-brightness box is checked and shows it otherwise.
 * Nothing is stored here; BrightnessConfirmListener saves the setting when the dialog is
 * confirmed.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.CompoundButton;

final class SystemBrightnessCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ScreenDisplayActivity activity;
    
    SystemBrightnessCheckListener(final ScreenDisplayActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        // The state is read from the checkbox instead of the callback argument, which gives the
        // same result when this listener is attached to that box.
        if (ScreenDisplayActivity.getSystemBrightnessCheck(activity).isChecked()) {
            activity.brightnessSeekBar.setVisibility(View.GONE);
        }
        else {
            activity.brightnessSeekBar.setVisibility(View.VISIBLE);
        }
    }
}
