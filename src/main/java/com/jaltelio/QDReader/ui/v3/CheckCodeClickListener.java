/*
 * Sends every click to the activity's static submitCharge; the clicked view is ignored, and
 * nothing here stops repeated taps.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

/**
 * The code button sends the charge request, as the pay button does.
 */
final class CheckCodeClickListener implements View.OnClickListener {
    final WoMessageChargeActivity activity;

    CheckCodeClickListener(WoMessageChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        WoMessageChargeActivity.submitCharge(this.activity);
    }
}
