/*
 * Background task that fetches goodsUrl through HttpHelper, parses the reply as a JSONObject and
 * posts it to MessageChargeActivity's handler with what set to 1.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.analytics.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class LoadMessageOptionsRunnable implements Runnable {
    final MessageChargeActivity activity;

    LoadMessageOptionsRunnable(MessageChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String rechargeresult = HttpHelper.getString(this.activity, this.activity.goodsUrl);
        try {
            JSONObject resultDic = new JSONObject(rechargeresult);
            Message result = new Message();
            // In MessageChargeHandler, what 1 hides the loading view and refills the goods from
            // Data and Tips.
            result.what = 1;
            result.obj = resultDic;
            this.activity.handler.sendMessage(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
