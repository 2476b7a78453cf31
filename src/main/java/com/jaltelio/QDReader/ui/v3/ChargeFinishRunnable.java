/*
 * When run, fetches the activity through WoMessageChargeHandler's static accessor and calls
 * finish() on it; nothing here checks whether it has already finished.
 */
package com.jaltelio.QDReader.ui.v3;

/**
 * Posted with a delay by WoMessageChargeHandler after a successful charge, to close the screen.
 */
final class ChargeFinishRunnable implements Runnable {
    final WoMessageChargeHandler handler;

    ChargeFinishRunnable(WoMessageChargeHandler woMessageChargeHandler) {
        this.handler = woMessageChargeHandler;
    }

    @Override
    public final void run() {
        WoMessageChargeHandler.getActivity(this.handler).finish();
    }
}
