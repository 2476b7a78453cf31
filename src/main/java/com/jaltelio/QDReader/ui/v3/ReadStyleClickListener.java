/*
 * Routes clicks on the read style screen to the activity by view id: font size, background,
 * colors, font file, line spacing, padding and back.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

/**
 * 阅读设置点击监听器类
 */
final class ReadStyleClickListener implements View.OnClickListener {

	final ReadStyleActivity activity;

	ReadStyleClickListener(ReadStyleActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Clicks on ids not listed here are ignored. The number passed to showDialog is the dialog id
	 * that the activity builds a dialog for: 2 for background, 0 for line spacing and 3 for
	 * padding.
	 */
	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.font_size) {
			ReadStyleActivity.invokeShowFontSizeDialog(activity);

		} else if (view.getId() == R.id.bg) {
			Logger.d("index1 = " + activity.backgroundIndex);
			activity.showDialog(2);

		} else if (view.getId() == R.id.bg_color) {
			// Passing false asks for the background color and true for the font color, the same
			// flag that ColorPickCallback uses.
			activity.showColorPicker(false);

		} else if (view.getId() == R.id.font_color) {
			activity.showColorPicker(true);

		} else if (view.getId() == R.id.font_set) {
			activity.showFontChooser();

		} else if (view.getId() == R.id.line_spacing) {
			activity.showDialog(0);

		} else if (view.getId() == R.id.btnBack) {
			activity.finish();

		} else if (view.getId() == R.id.font_padding) {
			activity.showDialog(3);
		}
	}
}
