/*
 * Handles the exchange button on the recharge screen. When the button shows the exchange label, it
 * checks that a charge amount has been chosen. It then compares the balance with that amount and
 * either asks for confirmation or submits the recharge.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

final class ExchangeClickListener implements View.OnClickListener {

    // Constructor
    ExchangeClickListener(GameRechargeActivity gameRechargeActivity) {
        super();
        activity = gameRechargeActivity;
    }

    // Instance field
    final GameRechargeActivity activity;

    // Callback from interface android.view.View.OnClickListener
    @Override
    public final void onClick(View arg0) {
        // Clicks do nothing unless the button text matches the duihuan string resource, so the
        // button can carry other labels without starting this flow.
        if (activity.getPayBtn(activity).getText().toString().equals(activity.loadStringRes(activity, R.string.duihuan))) {
            if (activity.getChargeValue(activity) != null && !activity.getChargeValue(activity).equals("") && !activity.getChargeValue(activity).equals("null")) {
                // Both values go through Integer.parseInt, so non-numeric text throws
                // NumberFormatException. Example: a balance of 80 against a charge of 100 opens
                // the confirm dialog. A balance of 100 against 100 submits, because equal is not
                // less.
                if (Integer.parseInt(activity.getQiDianBiText(activity).getText().toString()) < Integer.parseInt(activity.getChargeValue(activity))) {
                    activity.showConfirmDialog(activity);
                } else {
                    activity.submitRecharge(activity);
                }
            } else {
                // Reached when the charge value is null, empty or the literal text "null"; the
                // user is prompted to pick an amount first.
                Toast.makeText(activity.getHostContext(activity), activity.loadStringRes(activity, R.string.xuanzhe_chongzhi_shuliang), 5000).show();
                return;
            }
        }
    }
}
