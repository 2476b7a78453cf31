/*
 * Routes clicks on the WoMessageChargeActivity screen by view id: the title view closes the
 * activity, the pay view starts a charge through the activity's static submitCharge, and any other
 * view is ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class ChargeActivityClickListener implements View.OnClickListener {
    final WoMessageChargeActivity activity;

    ChargeActivityClickListener(WoMessageChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_title:
                this.activity.finish();
                return;
            case R.id.pay:
                WoMessageChargeActivity.submitCharge(this.activity);
                return;
            default:
                return;
        }
    }
}
