/*
 * Opens WoMessageChargeActivity's recharge alert URL through the activity's openInBrowser whenever
 * the attached view is clicked, whichever view it is.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class PayClickListener implements View.OnClickListener {
    final WoMessageChargeActivity activity;

    PayClickListener(WoMessageChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.openInBrowser(WoMessageChargeActivity.getRechargeAlertUrl(this.activity));
    }
}
