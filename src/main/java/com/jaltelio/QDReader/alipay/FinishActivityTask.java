/*
 * Runnable that finishes the activity its PayHandler holds, looked up when run.
 */
package com.jaltelio.QDReader.alipay;

final class FinishActivityTask implements Runnable {
	final PayHandler payHandler;

	FinishActivityTask(PayHandler payHandler) {
		this.payHandler = payHandler;
	}

	@Override
	public final void run() {
		PayHandler.getActivity(payHandler).finish();
	}
}
