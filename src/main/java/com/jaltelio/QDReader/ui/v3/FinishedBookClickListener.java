/*
 * Opens the finished-books activity's menu on any click, whichever view was clicked.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class FinishedBookClickListener implements View.OnClickListener {
    final AllFinishedBookActivity activity;

	FinishedBookClickListener(final AllFinishedBookActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(final View view) {
        activity.showMenu();
    }
}
