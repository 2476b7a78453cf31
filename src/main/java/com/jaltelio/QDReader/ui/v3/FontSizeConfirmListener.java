/*
 * Confirms the font size picked on a seek bar. The progress is shifted to a point size, written
 * into both the dialog label and the activity's size label, and stored as a string under
 * "SettingFontSize" before the dialog is dismissed.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;
import android.widget.SeekBar;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader_C90.R;

// 字体大小确认按钮
final class FontSizeConfirmListener implements DialogInterface.OnClickListener {
    private final SeekBar seekBar;

    final ReadStyleActivity activity;

    FontSizeConfirmListener(ReadStyleActivity activity, SeekBar seekBar) {
        this.activity = activity;
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Progress 0 maps to size 12, so progress 6 gives 18.
        int fontSize = seekBar.getProgress() + 12;
        activity.fontSizeDialogText.setText(
                ReadStyleActivity.loadStringFrom(activity, R.string.ziti_daxiao_maohao) + fontSize);
        activity.fontSizeText.setText(fontSize + ReadStyleActivity.loadStringFrom(activity, R.string.hao_zi));
        SettingsStore.putString("SettingFontSize", String.valueOf(fontSize));
        dialog.dismiss();
    }
}
