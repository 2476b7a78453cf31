/*
 * Index-selection listener whose only handled entry, position 0, opens the charge screen with
 * Source set to Interaction; every other position does nothing.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;

import com.jaltelio.QDReader.ui.widget.IndexSelectListener;

final class InteractionChargeListener implements IndexSelectListener {
	final InteractionActivity activity;

	InteractionChargeListener(InteractionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onIndexSelected(int position) {
		switch (position) {
		case 0: {
			Intent intent = new Intent(activity, ChargeMainActivity.class);
			intent.putExtra("Source", "Interaction");
			activity.startActivity(intent);
		}
			break;
		}
	}
}
