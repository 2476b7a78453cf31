/*
 * Handles a pick from the background image list. It records the chosen index on the activity and
 * shows the option's name. It then either stores an image number or, for index 9, asks the
 * activity to pick an image.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader.util.Logger;

// 背景图片选项监听器
final class ReadStyleBackImageListener implements DialogInterface.OnClickListener {
    private final String[] styleNames;

    final ReadStyleActivity activity;

    ReadStyleBackImageListener(ReadStyleActivity activity, String[] styleNameArray) {
        this.activity = activity;
        this.styleNames = styleNameArray;
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
        activity.backgroundIndex = index;
        Logger.log("index2 = " + activity.backgroundIndex);
        // 第 2 项之后的图片编号跳过一位
        int imageIndex = index;
        // So index 0 stores "1", index 1 stores "2" and index 2 stores "4"; the value "3" is never
        // written.
        if (index > 1) imageIndex++;
        String selectedStyle = styleNames[index];
        ReadStyleActivity.getBackgroundText(activity).setText(selectedStyle);
        // Index 9 hands off to the activity's image picker and stores no setting here.
        if (index == 9) {
            activity.pickBackgroundImage();
        } else {
            SettingsStore.putString("SettingBackImage", String.valueOf(imageIndex + 1));
        }
        DialogHelper.dismissDialog(dialog);
    }
}
