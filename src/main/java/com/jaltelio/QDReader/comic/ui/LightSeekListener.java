/*
 * Manual brightness slider: touching it unchecks the system-brightness checkbox, and releasing it
 * sends the slider's level to the activity.
 */
package com.jaltelio.QDReader.comic.ui;

import android.widget.SeekBar;

final class LightSeekListener implements SeekBar.OnSeekBarChangeListener {
    LightSeekListener(ComicReaderMenuView comicreadermenuview) {
        menuView = comicreadermenuview;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
        menuView.systemCheckBox.setChecked(false);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
        int i = menuView.lightSeekBar.getProgress();
        // Progress 0 becomes 1, so the activity never gets 0; any other value, e.g. 37, passes
        // unchanged.
        if (	i == 0)
            i = 1;
        menuView.activity.setBrightness(i);
    }

    final ComicReaderMenuView menuView;
}
