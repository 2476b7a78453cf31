/*
 * Persists the full-screen checkbox as "1" when checked and "0" when unchecked under
 * SettingFullScreen.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.dao.SettingsStore;

final class FullScreenCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ScreenDisplayActivity activity;

    FullScreenCheckListener(final ScreenDisplayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        SettingsStore.putString("SettingFullScreen", b ? "1" : "0");
    }
}
