/*
 * Positive-button handler that ignores which button was pressed. It only launches the charge
 * screen through the activity's startActivityWithSource and does not close the dialog itself.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

/**
 * "Top up" in the dialog a chapter purchase shows when the balance is too low: opens the charge
 * screen with "BuyChapter" as its source.
 */
final class ChargeConfirmListener implements DialogInterface.OnClickListener {
    final BitmapHelper helper;

    ChargeConfirmListener(BitmapHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        helper.activity.startActivityWithSource(helper.activity, ChargeMainActivity.class, "BuyChapter");
    }
}
