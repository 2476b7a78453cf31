/*
 * Handles the rent screen's two buttons. Cancel closes the activity. OK either opens
 * ChargeMainActivity or starts a purchase from the option last chosen, depending on isSubmitting,
 * which the option listeners set when the balance is below the cost.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class RentMonthButtonListener implements View.OnClickListener {
    final RentMonthActivity activity;

    RentMonthButtonListener(RentMonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rent_cancel_btn) {
            activity.finish();
        } else if (view.getId() == R.id.rent_ok_btn) {
            if (activity.isSubmitting) {
                Intent intent = new Intent(activity, ChargeMainActivity.class);
                intent.putExtra("Source", "RentMonth");
                activity.startActivityForResult(intent, 114);
            } else {
                activity.isSubmitting = false;
                JSONObject pendingJson = RentMonthActivity.getPendingJson(activity);
                if (RentMonthActivity.getPendingJson(activity) != null) {
                    int typeId = pendingJson.optInt("TypeId", 0);
                    // An option with an AddAmount key gives action type 2, and any other option
                    // gives 1.
                    int actionType = pendingJson.has("AddAmount") ? 2 : 1;
                    Logger.log("ActionType:" + actionType);
                    // A missing TypeId reads as 0, and the click then does nothing.
                    if (typeId != 0) {
                        RentMonthActivity.showLoadingThenRun(activity, actionType, typeId);
                    }
                }
            }
        }
    }
}
