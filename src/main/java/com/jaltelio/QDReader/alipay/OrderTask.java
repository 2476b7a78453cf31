/*
 * Worker Runnable: requestOrder runs on the calling thread, and its BuyInfo result is posted to
 * the pay handler, so onOrderResult runs on that handler's thread.
 */
package com.jaltelio.QDReader.alipay;

import com.jaltelio.QDReader.util.BuyInfo;

/**
 * Asks the server for the signed order off the UI thread, then hands it (or null) back to the
 * screen on the UI thread.
 */
final class OrderTask implements Runnable {
	final AlipayChargeActivity activity;

	OrderTask(AlipayChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		final BuyInfo info = activity.requestOrder();
		AlipayChargeActivity.getPayHandler(activity).post(new Runnable() {
			@Override
			public void run() {
				AlipayChargeActivity.onOrderResult(activity, info);
			}
		});
	}
}
