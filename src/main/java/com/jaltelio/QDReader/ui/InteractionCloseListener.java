/*
 * Close handler that dismisses any dialog the interaction view still holds before finishing the
 * activity, so no dialog stays open.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class InteractionCloseListener implements View.OnClickListener {
	final InteractionActivity activity;

	InteractionCloseListener(InteractionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.interactionView.getDialog() != null)
			activity.interactionView.getDialog().dismiss();
		activity.finish();
	}
}
