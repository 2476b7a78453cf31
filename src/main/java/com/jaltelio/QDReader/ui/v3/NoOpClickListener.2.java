package com.jaltelio.QDReader.ui.v3;

import android.view.View;

/**
 * Sets a click handler that does nothing, which consumes the click without any action.
 */
final class NoOpClickListener implements View.OnClickListener {
    final WoMessageChargeActivity activity;

    NoOpClickListener(WoMessageChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    }
}
