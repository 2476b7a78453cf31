/*
 * Writes the switch's state to SettingsStore the moment it changes, from a tap or from setChecked,
 * so no later save is needed.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.dao.SettingsStore;

/**
 * Stores the SettingDownloadVibrate switch of the more screen as "1" when checked and "0" when unchecked; MoreActivity
 * reads it back in onResume.
 */
final class DownloadVibrateCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MoreActivity activity;

	DownloadVibrateCheckListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SettingsStore.putString("SettingDownloadVibrate", isChecked ? "1" : "0");
	}
}
