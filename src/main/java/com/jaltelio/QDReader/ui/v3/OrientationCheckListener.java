/*
 * Persists the orientation checkbox as "1" when checked and "0" when unchecked under
 * SettingScreenOrientation.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.dao.SettingsStore;

final class OrientationCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ScreenDisplayActivity activity;
    
    OrientationCheckListener(final ScreenDisplayActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        SettingsStore.putString("SettingScreenOrientation", b ? "1" : "0");
    }
}
