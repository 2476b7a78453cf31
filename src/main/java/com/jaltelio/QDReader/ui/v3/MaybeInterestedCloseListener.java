/*
 * Finishes MaybeInterestedInActivity whenever the attached view is clicked, closing that screen.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class MaybeInterestedCloseListener implements View.OnClickListener {
	MaybeInterestedCloseListener(MaybeInterestedInActivity activity) {
		this.activity = activity;
	}

	final MaybeInterestedInActivity activity;

	public void onClick(View v) {
		activity.finish();
	}
}
