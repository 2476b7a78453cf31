package com.jaltelio.QDReader.alipay;

import android.view.View;

/** The back button of the top-up screen. */
final class BackClickListener implements View.OnClickListener {
	final AlipayChargeActivity activity;

	BackClickListener(AlipayChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
