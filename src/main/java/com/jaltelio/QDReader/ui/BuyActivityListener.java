/*
 * Action callback that asks the held BuyActivity to request its buy info each time onAction fires.
 */
package com.jaltelio.QDReader.ui;

final class BuyActivityListener implements ActionCallback2 {
    final BuyActivity activity;

    BuyActivityListener(BuyActivity buyactivity) {
        activity = buyactivity;
    }

    public final void onAction() {
        activity.requestBuyInfo();
    }
}
