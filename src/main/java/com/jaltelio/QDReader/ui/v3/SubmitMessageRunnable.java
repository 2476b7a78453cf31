/*
 * Background task that fetches orderUrl through HttpHelper and posts the parsed JSONObject to
 * MessageChargeActivity's handler with what set to 2.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.analytics.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class SubmitMessageRunnable implements Runnable {
    final MessageChargeActivity activity;

    SubmitMessageRunnable(MessageChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String rechargeresult = HttpHelper.getString(this.activity, this.activity.orderUrl);
        try {
            JSONObject resultDic = new JSONObject(rechargeresult);
            Message result = new Message();
            // In MessageChargeHandler, what 2 dismisses the pay helper and opens the Data URL from
            // this reply in a browser.
            result.what = 2;
            result.obj = resultDic;
            this.activity.handler.sendMessage(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
