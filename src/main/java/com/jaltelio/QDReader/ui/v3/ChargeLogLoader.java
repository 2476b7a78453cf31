/*
 * Fetches the charge log, stores both balances on the activity as strings and reports to
 * chargeLogHandler with a message whose what is 1. On success, arg1 is 0 and obj is the Data
 * array. A null response, a nonzero Result or any exception sends arg1 -1 with no obj.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.util.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

final class ChargeLogLoader implements Runnable {
    final BookStore_UserCenter_ChargeLogActivity activity;

    ChargeLogLoader(BookStore_UserCenter_ChargeLogActivity bookstore_usercenter_chargelogactivity) {
        activity = bookstore_usercenter_chargelogactivity;
    }

    @Override
    public final void run() {
        JSONObject jsonobject = activity.apiClient.postJson(ApiUrls.CHARGE_LOG_URL, "UTF-8");
        Message message = new Message();
        message.what = 1;
        try {
            if (jsonobject != null && jsonobject.getInt("Result") == 0) {
                // If Data is missing, getJSONArray throws before the balances are written, so they
                // keep their old values.
                JSONArray jsonarray = jsonobject.getJSONArray("Data");
                // A missing balance key falls back to 0, which gives the string "0".
                activity.balance = "" + jsonobject.optLong("QDBalance", 0L);
                activity.bonus = "" + jsonobject.optLong("GiftBalance", 0L);
                message.arg1 = 0;
                message.obj = jsonarray;
                activity.chargeLogHandler.sendMessage(message);
            } else {
                message.arg1 = -1;
                activity.chargeLogHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.arg1 = -1;
            activity.chargeLogHandler.sendMessage(message);
        }
    }
}
