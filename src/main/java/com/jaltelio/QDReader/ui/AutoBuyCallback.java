/*
 * When the action fires, asks AutoBuyActivity to reload its list, reaching the activity through
 * the host's activity field.
 */
package com.jaltelio.QDReader.ui;

final class AutoBuyCallback implements ActionCallback2 {
    final AutoBuyHost activity;

    AutoBuyCallback(AutoBuyHost activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
		AutoBuyActivity.refreshList(activity.activity);
 	}
}
