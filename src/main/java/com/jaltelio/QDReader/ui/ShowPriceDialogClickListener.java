/*
 * Opens the price selection dialog after loading it with the activity's current money items, so
 * the list shows the latest options.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class ShowPriceDialogClickListener implements View.OnClickListener {

    // Constructor
    ShowPriceDialogClickListener(GameRechargeActivity gameRechargeActivity) {
        super();
        activity = gameRechargeActivity;
    }

    // Instance field
    final GameRechargeActivity activity;

    @Override
    public final void onClick(View v) {
        // If the activity has no dialog yet, the click does nothing.
        if (activity.getRechargeDialog(activity) != null) {
            activity.getRechargeDialog(activity).setItems(activity.getMoneyItems(activity));
            activity.getRechargeDialog(activity).show();
        }
    }
}
