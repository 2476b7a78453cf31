/*
 * Click listener that opens the URL from MessageChargeActivity.getRechargeAlertUrl through the
 * activity's openInBrowser, whichever view was clicked.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class MessageSubmitClickListener implements View.OnClickListener {
    final MessageChargeActivity activity;

    MessageSubmitClickListener(MessageChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.openInBrowser(MessageChargeActivity.getRechargeAlertUrl(this.activity));
    }
}
