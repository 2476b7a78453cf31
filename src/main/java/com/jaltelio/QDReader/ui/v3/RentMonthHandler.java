/*
 * Applies results posted back to the rent screen, chosen by message code. On success, code 1 shows
 * the loading dialog with the activity's bag id string. Code 2 closes that dialog, starts
 * downloading the bought bags and reports the outcome. A negative arg1 means failure, and the obj
 * text, if present, is shown instead. Other codes are ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

final class RentMonthHandler extends Handler {
    final RentMonthActivity activity;

    RentMonthHandler(RentMonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                if (msg.arg1 >= 0) {
                    StringBuffer bagIds = RentMonthActivity.buildBagIdsString(activity);
                    if (bagIds != null) {
                        RentMonthActivity.showLoadingWithText(activity, bagIds.toString());
                    }
                    break;
                } else if (msg.obj != null) {
                    activity.showMessage(msg.obj.toString(), 0);
                }
                break;
            }
            case 2: {
                // The dialog is closed before either outcome is shown, whether the step succeeded
                // or not.
                if (RentMonthActivity.getLoadingDialog(activity) != null
                        && RentMonthActivity.getLoadingDialog(activity).isShowing()) {
                    RentMonthActivity.getLoadingDialog(activity).dismiss();
                }
                if (msg.arg1 >= 0) {
                    // On success, obj must be the list of bag ids to hand to the download service.
                    ArrayList bagIds = (ArrayList) msg.obj;
                    activity.startDownloadService(bagIds);
                    if (activity.unpurchasedCount <= 0) {
                        activity.showMessage(
                                RentMonthActivity.getStringById(activity, R.string.fencezuping_success),
                                activity.unpurchasedCount);
                    } else {
                        // With 5 bought and 2 not, the text reads the success string, 5, the
                        // middle string, 2, then the closing string; unpurchasedCount is also
                        // passed to showMessage.
                        String message = RentMonthActivity.getStringById(activity, R.string.zuping_success)
                                + activity.purchasedCount
                                + RentMonthActivity.getStringById(activity, R.string.ce_lingyou)
                                + activity.unpurchasedCount
                                + RentMonthActivity.getStringById(activity, R.string.meiyou_zugou_yuezubao_weichenggong);
                        activity.showMessage(message, activity.unpurchasedCount);
                    }
                    break;
                } else if (msg.obj != null) {
                    activity.showMessage(msg.obj.toString(), 0);
                }
                break;
            }
        }
    }
}
