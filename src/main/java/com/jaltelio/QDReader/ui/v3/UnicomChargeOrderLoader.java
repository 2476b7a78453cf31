/*
 * Requests the activity's submitUrl, parses the reply as JSON, and posts it to chargeHandler with
 * what set to 2, so the handler can tell an order result from the goods listing, which is sent
 * with 1.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class UnicomChargeOrderLoader implements Runnable {

    final UnicomCdmaMessageChargeActivity activity;

    UnicomChargeOrderLoader(UnicomCdmaMessageChargeActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void run() {
        String s = com.jaltelio.QDReader.analytics.HttpHelper.getString(activity, activity.submitUrl);
        try {
            JSONObject jsonobject = new JSONObject(s);

            Message message = new Message();
            message.what = 2;
            message.obj = jsonobject;
            activity.chargeHandler.sendMessage(message);
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }

}
