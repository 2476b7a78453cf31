/*
 * Background task that fetches verifyUrl through HttpHelper and posts the parsed JSONObject to the
 * activity's handler with what set to 2.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.analytics.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class RechargeRequestRunnable implements Runnable {
    final WoMessageChargeActivity activity;

    RechargeRequestRunnable(WoMessageChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String rechargeresult = HttpHelper.getString(this.activity, this.activity.verifyUrl);
        try {
            JSONObject resultDic = new JSONObject(rechargeresult);
            Message result = new Message();
            // In WoMessageChargeHandler, what 2 closes the progress helper and, on success, shows
            // the success toast, sets result 120 and schedules ChargeFinishRunnable.
            result.what = 2;
            result.obj = resultDic;
            this.activity.handler.sendMessage(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
