/*
 * Built by PraiseManager.showRechargePrompt. A click starts ChargeMainActivity from the reading
 * activity whatever button index the dialog reports.
 */
package com.jaltelio.QDReader.analytics;

import android.content.DialogInterface;
import android.content.Intent;

import com.jaltelio.QDReader.ui.ChargeMainActivity;

/**
 * "Recharge" on the prompt shown when the balance is too low to praise: opens the charge screen.
 */
final class RechargeClickListener implements DialogInterface.OnClickListener {
    final PraiseManager listener;

    RechargeClickListener(PraiseManager listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        listener.activity.startActivity(new Intent(listener.activity, ChargeMainActivity.class));
    }
}
