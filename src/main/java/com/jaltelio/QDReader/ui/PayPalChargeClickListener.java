/*
 * Routes clicks on the PayPal charge screen by view id. The pay button submits the charge, the
 * back button closes the screen, and other ids do nothing.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class PayPalChargeClickListener implements View.OnClickListener {
	final PayPalChargeActivity activity;

	PayPalChargeClickListener(PayPalChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.pay:
				this.activity.submitCharge();
				break;
			case R.id.back:
				this.activity.finish();
				break;
		}
	}
}
