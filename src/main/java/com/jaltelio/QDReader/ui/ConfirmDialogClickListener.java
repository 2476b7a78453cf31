/*
 * Confirm-button handler for the prompt built by ShowConfirmRunnable. When toCharge is set it
 * opens ChargeMainActivity. Otherwise it asks the buy activity to request buy info again, but only
 * when the user is not logged in.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.content.Intent;


final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final ShowConfirmRunnable runnable;
    private final boolean toCharge;
    private final String desc;

    ConfirmDialogClickListener(ShowConfirmRunnable runnable, boolean toCharge, String desc) {
        this.runnable = runnable;
        this.toCharge = toCharge;
        this.desc = desc;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(this.toCharge) {
            Intent intent = new Intent(this.runnable.activity, ChargeMainActivity.class);
            this.runnable.activity.startActivity(intent);
        } else if(!BaseActivity.isLoggedIn()) {
            this.runnable.activity.requestBuyInfo();
        }

    }
}
