/*
 * Dialog button listener that, while the site type is still 0, switches it to 1 and saves both
 * related settings as "1" before dismissing; otherwise it only dismisses.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

import com.jaltelio.QDReader.dao.SettingsStore;

final class SiteTypeDialogListener implements DialogInterface.OnClickListener {
	final MainGroupActivity activity;

	SiteTypeDialogListener(MainGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.siteType == 0) {
			activity.siteType = 1;
			SettingsStore.putString("SettingSiteTypeId", "1");
			SettingsStore.putString("SettingAutoSwitchToMyIsGirl", "1");
		}
		
		dialog.dismiss();
	}
}
