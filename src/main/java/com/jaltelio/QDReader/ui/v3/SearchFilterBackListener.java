/*
 * Finishes BookStore's BigSearchHeaderView_FliterActivity on a click; the clicked view is ignored,
 * so one instance can serve any back control of that activity.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

/**
 * Click listener whose only job is to close the owning filter activity.
 */
final class SearchFilterBackListener implements View.OnClickListener {

	final BigSearchHeaderView_FliterActivity activity;

	SearchFilterBackListener(BigSearchHeaderView_FliterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
