/*
 * Click listener that asks the interaction activity to show its reset dialog, whatever view was
 * clicked.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class InteractionClickListener implements View.OnClickListener {
	final InteractionActivity activity;

	InteractionClickListener(InteractionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showResetDialog();
	}
}
