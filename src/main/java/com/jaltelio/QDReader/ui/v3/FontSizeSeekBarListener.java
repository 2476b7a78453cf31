/*
 * Gives a live preview for the font size seek bar. Each progress change rewrites only the dialog's
 * size label on the activity and stores nothing, and the start and stop tracking callbacks do
 * nothing.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.SeekBar;

import com.jaltelio.QDReader_C90.R;

final class FontSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ReadStyleActivity activity;

    FontSizeSeekBarListener(ReadStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 进度 0 对应 12 号字
        int fontSize = seekBar.getProgress() + 12;
        // The value is read from the bar itself, so progress 8 shows the label text followed by
        // 20.
        activity.fontSizeDialogText.setText(
                ReadStyleActivity.loadStringFrom(activity, R.string.ziti_daxiao_maohao) + fontSize);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
