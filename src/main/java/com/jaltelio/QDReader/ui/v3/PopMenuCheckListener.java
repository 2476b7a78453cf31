/*
 * Persists the pop-menu checkbox with an inverted mapping under SettingPopMenu: checked stores "0"
 * and unchecked stores "1".
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.dao.SettingsStore;

final class PopMenuCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ScreenDisplayActivity activity;

    PopMenuCheckListener(final ScreenDisplayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        SettingsStore.putString("SettingPopMenu", b ? "0" : "1");
    }
}
