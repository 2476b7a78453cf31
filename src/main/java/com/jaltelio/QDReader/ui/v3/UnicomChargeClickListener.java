/*
 * When the bound view is clicked, opens the charge activity's recharge alert URL through the
 * activity's own openInBrowser.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class UnicomChargeClickListener implements View.OnClickListener {

    final UnicomCdmaMessageChargeActivity activity;

    UnicomChargeClickListener(UnicomCdmaMessageChargeActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        activity.openInBrowser(UnicomCdmaMessageChargeActivity.getRechargeAlertUrl(activity));
    }

}
