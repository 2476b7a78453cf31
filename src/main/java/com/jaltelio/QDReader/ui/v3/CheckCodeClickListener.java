package com.jaltelio.QDReader.ui.v3;

import android.view.View;

/**
 * Sets a click handler that does nothing, which consumes the click without any action.
 */
final class CheckCodeClickListener implements View.OnClickListener {
    final WoMessageChargeActivity activity;

    CheckCodeClickListener(WoMessageChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    }
}
