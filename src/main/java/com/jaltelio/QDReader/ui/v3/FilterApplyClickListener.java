/*
 * Click handler that asks the filter activity's filterView to show its popup.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class FilterApplyClickListener implements View.OnClickListener {
	final FilterActivity activity;

	FilterApplyClickListener(FilterActivity filteractivity) {
		activity = filteractivity;
	}

	@Override
	public final void onClick(View view) {
		activity.filterView.showPopup();
	}
}
