/*
 * Each time the switch flips, by a tap or by a setChecked call, the new state is saved straight
 * away, with no confirmation and no other side effect.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.dao.SettingsStore;

/**
 * Stores the SettingAutoDownloadNextChapter switch of the more screen as "1" when checked and "0" when unchecked; MoreActivity
 * reads it back in onResume.
 */
final class AutoDownloadNextChapterCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MoreActivity activity;

	AutoDownloadNextChapterCheckListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SettingsStore.putString("SettingAutoDownloadNextChapter", isChecked ? "1" : "0");
	}
}
