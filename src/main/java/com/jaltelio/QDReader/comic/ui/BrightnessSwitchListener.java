package com.jaltelio.QDReader.comic.ui;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.util.DisplayHelper;

final class BrightnessSwitchListener implements CompoundButton.OnCheckedChangeListener {
    BrightnessSwitchListener(ComicReaderMenuView anComicReaderMenuView) {
        menuView = anComicReaderMenuView;
    }

    final ComicReaderMenuView menuView;

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        // The mode and the stored setting use 1 for system brightness and 0 for manual.
        menuView.mReaderView.setBrightnessMode(flag ? 1 : 0);
        SettingsStore.setValue("SettingSystemBrightness", flag ? "1" : "0");
        if (flag) {
            menuView.mReaderView.getSettings().setSystemBrightness(menuView.mReaderView);
            menuView.mReaderView.getSettings();
            DisplayHelper.applyBrightness(menuView.mReaderView.getWindow());
            menuView.mReaderView.trackEvent("readMenu", "", "",
                    "systemBrightness", "", menuView.mReaderView.mBookInfo.mBookId);
        } else {
            // Turning system brightness off restores the reader's own stored brightness value.
            menuView.mReaderView.getSettings().setBrightnessValue(menuView.mReaderView, menuView.mReaderView.getBrightness());
            menuView.mReaderView.getSettings();
            DisplayHelper.applyBrightness(menuView.mReaderView.getWindow());
            menuView.mReaderView.trackEvent("readMenu", "", "", "NotsystemBrightness", "",
                    menuView.mReaderView.mBookInfo.mBookId);
        }
    }
}
