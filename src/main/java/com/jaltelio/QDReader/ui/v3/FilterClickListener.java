/*
 * Calls FilterActivity's showMenu whenever the attached view is clicked.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class FilterClickListener implements View.OnClickListener {
	FilterClickListener(FilterActivity activity) {
		this.activity = activity;
	}

	final FilterActivity activity;

	public void onClick(View v) {
		activity.showMenu();
	}
}
