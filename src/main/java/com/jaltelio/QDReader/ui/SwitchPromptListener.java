/*
 * Handles a dialog button by recording SettingAutoSwitchToMyIsGirl as "1" and closing the dialog.
 * The button index is not checked.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

import com.jaltelio.QDReader.dao.SettingsStore;

final class SwitchPromptListener implements DialogInterface.OnClickListener {
    final MainGroupActivity activity;

    SwitchPromptListener(MainGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        SettingsStore.putString("SettingAutoSwitchToMyIsGirl", "1");
        dialog.dismiss();
    }
}
