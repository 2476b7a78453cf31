/*
 * Handles a pick from the line height list by showing the chosen label, keeping its index on the
 * activity and saving it.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.util.DialogHelper;

/**
 * 行高点击监听器类
 */
final class LineHeightDialogListener implements DialogInterface.OnClickListener {

	final ReadStyleActivity activity;

	LineHeightDialogListener(ReadStyleActivity activity){
		this.activity = activity;
	}
	
	/**
	 * The index is saved, not the label, so picking the third option stores "2". Every index the
	 * list offers must exist in lineHeightOptions.
	 */
	@Override
	public final void onClick(DialogInterface dialogInterface, int index) {
		String str = activity.lineHeightOptions[index];
		ReadStyleActivity.getLineHeightText(activity).setText(str);
		activity.currentValue = String.valueOf(index);
		SettingsStore.putString("SettingLineHeight", activity.currentValue);
		DialogHelper.dismissDialog(dialogInterface);
	}

}
