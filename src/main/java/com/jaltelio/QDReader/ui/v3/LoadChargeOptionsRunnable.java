/*
 * Background task that fetches chargeUrl through HttpHelper, parses the reply as a JSONObject and
 * posts it to the activity's handler with what set to 0.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.analytics.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class LoadChargeOptionsRunnable implements Runnable {
    final WoMessageChargeActivity activity;

    LoadChargeOptionsRunnable(WoMessageChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String rechargeresult = HttpHelper.getString(this.activity, this.activity.chargeUrl);
        try {
            JSONObject resultDic = new JSONObject(rechargeresult);
            Message result = new Message();
            // In WoMessageChargeHandler, what 0 hides the loading layout and fills the goods list
            // from this reply.
            result.what = 0;
            result.obj = resultDic;
            this.activity.handler.sendMessage(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
