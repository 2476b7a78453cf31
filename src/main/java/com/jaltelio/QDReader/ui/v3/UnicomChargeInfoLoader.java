/*
 * Fetches the goods listing from the activity's goodsUrl, parses it as JSON, and hands the object
 * to the activity's chargeHandler in a message with what set to 1.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class UnicomChargeInfoLoader implements Runnable {

    final UnicomCdmaMessageChargeActivity activity;

    UnicomChargeInfoLoader(UnicomCdmaMessageChargeActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void run() {
        String s = com.jaltelio.QDReader.analytics.HttpHelper.getString(activity, activity.goodsUrl);
        try {
            JSONObject jsonobject = new JSONObject(s);

            Message message = new Message();
            message.what = 1;
            message.obj = jsonobject;
            activity.chargeHandler.sendMessage(message);
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }

}
