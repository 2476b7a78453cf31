/*
 * Every change of the switch, whether from a tap or from setChecked in code, is written at once to
 * SettingsStore, so the stored text is the only record of it.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.dao.SettingsStore;

/**
 * Stores the SettingAutoDownloadBookMark switch of the more screen as "1" when checked and "0" when unchecked; MoreActivity
 * reads it back in onResume.
 */
final class AutoDownloadBookMarkCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MoreActivity activity;

	AutoDownloadBookMarkCheckListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SettingsStore.putString("SettingAutoDownloadBookMark", isChecked ? "1" : "0");
	}
}
