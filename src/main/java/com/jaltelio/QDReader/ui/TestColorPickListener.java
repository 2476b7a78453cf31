package com.jaltelio.QDReader.ui;

import android.widget.LinearLayout;

import com.jaltelio.QDReader.ui.widget.IndexChangeListener;
import com.jaltelio.QDReader.util.Logger;

/**
 * Applies the chosen value directly as the layout's background colour.
 */
final class TestColorPickListener implements IndexChangeListener {
	final TestActivity activity;
	private final LinearLayout layout;

	TestColorPickListener(TestActivity activity, LinearLayout linearLayout) {
		this.activity = activity;
		this.layout = linearLayout;
	}

	@Override
	public final void onIndexChanged(int which) {
		Logger.log("color = " + which);
		// The index is passed through as an ARGB colour int.
		this.layout.setBackgroundColor(which);
	}
}
