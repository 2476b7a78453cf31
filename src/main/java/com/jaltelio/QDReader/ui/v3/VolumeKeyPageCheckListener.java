/*
 * Keeps one more-screen toggle in SettingsStore: every check change writes "1" or "0" under the
 * SettingVolumeKeyPage key.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.dao.SettingsStore;

/**
 * Stores the SettingVolumeKeyPage switch of the more screen as "1" when checked and "0" when unchecked; MoreActivity
 * reads it back in onResume.
 */
final class VolumeKeyPageCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MoreActivity activity;

	VolumeKeyPageCheckListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// buttonView is ignored, so the key written is fixed no matter which switch fires.
		SettingsStore.putString("SettingVolumeKeyPage", isChecked ? "1" : "0");
	}
}
