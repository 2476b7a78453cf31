/*
 * Applies a reading padding choice: the option's label goes into the activity's padding text, and
 * the chosen index is saved.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.util.DialogHelper;

// 阅读边距选项监听器
final class ReadStylePaddingListener implements DialogInterface.OnClickListener {
    final ReadStyleActivity activity;

    ReadStylePaddingListener(ReadStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
        String paddingOption = activity.fontPaddingOptions[index];
        activity.fontPaddingText.setText(paddingOption);
        // The index, not the label, is kept in the shared currentValue and stored, so the third
        // option saves "2".
        activity.currentValue = String.valueOf(index);
        SettingsStore.putString("SettingReadPadding", activity.currentValue);
        DialogHelper.dismissDialog(dialog);
    }
}
