/*
 * Keeps one more-screen toggle in SettingsStore: every check change writes "1" or "0" under the
 * SettingSinaShare key.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.dao.SettingsStore;

/**
 * Stores the SettingSinaShare switch of the more screen as "1" when checked and "0" when unchecked; MoreActivity
 * reads it back in onResume.
 */
final class SinaShareCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MoreActivity activity;

	SinaShareCheckListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// buttonView is ignored, so the key written is fixed no matter which switch fires.
		SettingsStore.putString("SettingSinaShare", isChecked ? "1" : "0");
	}
}
