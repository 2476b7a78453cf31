/*
 * Opens, in a browser, the recharge alert page that PayPalChargeActivity supplies when the bound
 * view is clicked.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class PayClickListener implements View.OnClickListener {
	final PayPalChargeActivity activity;

	PayClickListener(PayPalChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.openInBrowser(PayPalChargeActivity.getRechargeAlertUrl(this.activity));
	}
}
