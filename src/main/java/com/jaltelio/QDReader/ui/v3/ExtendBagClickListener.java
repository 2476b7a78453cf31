/*
 * Handles the OK and back buttons of the month-bag extension screen. In upgrading mode, OK sends
 * the user to the charge screen with source ExtendBag and closes this screen. Otherwise OK reads
 * the selected package JSON and calls runUpgrade with an action type and the package's TypeId.
 * Back only finishes the activity.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class ExtendBagClickListener implements View.OnClickListener {
    final ExtendMonthBagActivity activity;

    ExtendBagClickListener(final ExtendMonthBagActivity extendMonthBagActivity) {
        activity = extendMonthBagActivity;
    }

    @Override
    public final void onClick(final View view) {
        if (view.getId() == R.id.extend_month_bag_ok_btn) {
            if (activity.isUpgrading) {
                final Intent intent = new Intent(activity, ChargeMainActivity.class);
                intent.putExtra("Source", "ExtendBag");
                activity.startActivity(intent);
                activity.finish();
            } else {
                final JSONObject json = ExtendMonthBagActivity.getSelectedJson(activity);
                if (json != null) {
                    final int type = json.optInt("TypeId", 0);
                    // A selection that carries AddAmount is action 2; any other selection is
                    // action 1.
                    final int actionType = json.has("AddAmount") ? 2 : 1;
                    Logger.log("ActionType:" + actionType);
                    // A missing TypeId defaults to 0, and then no upgrade call is made.
                    if (type != 0) {
                        ExtendMonthBagActivity.runUpgrade(activity, actionType, type);
                    }
                }
            }
        } else if (view.getId() == R.id.extend_month_bag_back) {
            activity.finish();
        }
    }
}
