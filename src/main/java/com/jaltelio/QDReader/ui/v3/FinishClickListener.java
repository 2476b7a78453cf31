/*
 * Click handler that closes the filter activity, whichever view was clicked.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final FilterActivity activity;

	FinishClickListener(FilterActivity filteractivity) {
		activity = filteractivity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
