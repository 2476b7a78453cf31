/*
 * Saves the switch state to SettingsStore on every change; a programmatic setChecked that changes
 * the state writes too.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.dao.SettingsStore;

/**
 * Stores the SettingBookStoreNoImage switch of the more screen as "1" when checked and "0" when unchecked; MoreActivity
 * reads it back in onResume.
 */
final class BookStoreNoImageCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MoreActivity activity;

	BookStoreNoImageCheckListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SettingsStore.putString("SettingBookStoreNoImage", isChecked ? "1" : "0");
	}
}
