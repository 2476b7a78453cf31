/*
 * Dialog click handler that starts AutoBuyActivity's loading thread through its static helper for
 * any button pressed; whichButton is ignored.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

final class AutoBuyConfirmListener implements DialogInterface.OnClickListener {
    final AutoBuyActivity activity;

    AutoBuyConfirmListener(AutoBuyActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        AutoBuyActivity.startLoadingThread(this.activity);
    }
}
