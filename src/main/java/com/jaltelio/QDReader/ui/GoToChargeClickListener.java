/*
 * Dialog button handler that opens ChargeMainActivity and tags the launch with the source
 * "GameCenter".
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

final class GoToChargeClickListener implements DialogInterface.OnClickListener {

    // Constructor
    GoToChargeClickListener(GameRechargeActivity gameRechargeActivity) {
        super();
        activity = gameRechargeActivity;
    }

    // Instance field
    final GameRechargeActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which index is ignored and the dialog is not closed here, so any button using this
        // listener opens the charge screen.
        activity.startActivityWithSource(activity.getHostContext(activity), ChargeMainActivity.class, "GameCenter");
    }
}
