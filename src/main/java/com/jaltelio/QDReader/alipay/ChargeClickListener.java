package com.jaltelio.QDReader.alipay;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

/**
 * The pay button and the agreement notice: the notice opens the agreement page; pay goes through
 * the in-app Alipay payer on the shortcut channel, and to the channel's own page (with the amount
 * filled in) on the card channels.
 */
final class ChargeClickListener implements View.OnClickListener {
	final AlipayChargeActivity activity;

	ChargeClickListener(AlipayChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.charge_notice) {
			String url = AlipayChargeActivity.getAlertUrl(activity);
			if (url != null && url.length() > 0) activity.openInBrowser(url);
			return;
		}
		if (activity.isShortcut) {
			AlipayChargeActivity.startCharge(activity);
		} else if (new ColorChangeListener(activity).check()) {
			AlipayChargeActivity.openUrlWithAmount(activity);
		}
	}
}
