/*
 * Click handler that closes the promoted-apps screen by finishing the CPAActivity it was built
 * with.
 */
package com.jaltelio.QDReader.cpa;

import android.view.View;

/** The back button of the promoted-apps screen. */
final class BackClickListener implements View.OnClickListener {
	final CPAActivity activity;

	BackClickListener(CPAActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
