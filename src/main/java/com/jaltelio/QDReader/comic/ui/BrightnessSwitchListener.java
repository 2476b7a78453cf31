/*
 * Reacts to the system-brightness switch by recording the choice on the activity and in
 * SettingsStore as 1 or 0. It then either restores brightness through the activity's helper or
 * applies the activity's own level, passes the window to updateWindow, and logs a readMenu event.
 */
package com.jaltelio.QDReader.comic.ui;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.dao.SettingsStore;

final class BrightnessSwitchListener implements CompoundButton.OnCheckedChangeListener {
    BrightnessSwitchListener(ComicReaderMenuView anComicReaderMenuView) {
        menuView = anComicReaderMenuView;
    }

    final ComicReaderMenuView menuView;

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        menuView.activity.setSystemBrightness(flag ? 1 : 0);
        SettingsStore.putString("SettingSystemBrightness", flag ? "1" : "0");
        // Each branch first sets a level through the helper and then calls updateWindow; the
        // branches differ only in where the level comes from and in the event name they log.
        if (flag) {
            menuView.activity.getBrightnessHelper().restoreBrightness(menuView.activity);
            menuView.activity.getBrightnessHelper().updateWindow(menuView.activity.getWindow());
            menuView.activity.logCmfuEvent("readMenu", "", "",
                    "systemBrightness", "", menuView.activity.app.source);
        } else {
            menuView.activity.getBrightnessHelper().applyBrightness(menuView.activity, menuView.activity.getBrightness());
            menuView.activity.getBrightnessHelper().updateWindow(menuView.activity.getWindow());
            menuView.activity.logCmfuEvent("readMenu", "", "", "NotsystemBrightness", "",
                    menuView.activity.app.source);
        }
    }
}
