/*
 * Keeps the intro's page indicator in step with the selected tab. It redraws the indicator through
 * postInvalidate and hides it when index 4 is selected.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

import com.jaltelio.QDReader.ui.view.OnTabSelectedListener;

final class IntroPageChangeListener implements OnTabSelectedListener {
	final IntroActivity activity;

	IntroPageChangeListener(IntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTabSelected(int index) {
		activity.dragableCircle.setSelectedIndex(index);
		activity.dragableCircle.postInvalidate();
		if (index == 4)
			activity.dragableCircle.setVisibility(View.GONE);
		else
			activity.dragableCircle.setVisibility(View.VISIBLE);
	}
}
