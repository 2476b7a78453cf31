/*
 * Background task that fetches chargeUrl through HttpHelper and posts the parsed JSONObject to the
 * activity's handler with what set to 1.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.analytics.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class LoadRechargeInfoRunnable implements Runnable {
    final WoMessageChargeActivity activity;

    LoadRechargeInfoRunnable(WoMessageChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String rechargeresult = HttpHelper.getString(this.activity, this.activity.chargeUrl);
        try {
            JSONObject resultDic = new JSONObject(rechargeresult);
            Message result = new Message();
            // Reads the same field as LoadChargeOptionsRunnable, but what 1 makes
            // WoMessageChargeHandler close the progress helper and treat Data as the wid for the
            // code dialog.
            result.what = 1;
            result.obj = resultDic;
            this.activity.handler.sendMessage(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
