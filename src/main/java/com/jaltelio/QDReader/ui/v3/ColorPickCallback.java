/*
 * Saves a color chosen in a picker to the settings store, as either the font color or the
 * background color, chosen by the flag given at construction.
 */
package com.jaltelio.QDReader.ui.v3;

import android.graphics.Color;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.ui.ColorPickListener;

/**
 * 颜色选择器回调监听器类
 * @intro For 背景色,前景色
 */
final class ColorPickCallback implements ColorPickListener {
    
    final ReadStyleActivity activity;
    
	private final boolean isFontColor;

	ColorPickCallback(ReadStyleActivity activity, boolean isFontColor){
		this.activity = activity;
		this.isFontColor = isFontColor;
	}

	/**
	 * The color int is stored as a decimal string, so 0xFFFF0000 becomes "-65536". A background
	 * pick also writes "-999" to SettingBackImage.
	 */
	@Override
	public final void onColorPicked(int pickedColor) {
		if (isFontColor)
			SettingsStore.putString("SettingFontColor", String.valueOf(pickedColor));
		else
		{
			SettingsStore.putString("SettingBackColor", String.valueOf(pickedColor));
			SettingsStore.putString("SettingBackImage", "-999");
		}
	}

	/**
	 * Cancelling does not keep the earlier value. It resets the font to black (-16777216) or the
	 * background to white (-1).
	 */
	@Override
	public final void onCancel() {
		if (isFontColor)
			SettingsStore.putString("SettingFontColor", String.valueOf(Color.parseColor("#000000")));
		else
		{
			SettingsStore.putString("SettingBackColor", String.valueOf(Color.parseColor("#FFFFFF")));
			SettingsStore.putString("SettingBackImage", "-999");
		}
	}
}
