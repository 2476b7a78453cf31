/*
 * Network callback for the recharge request. A successful result is parsed as JSON and passed to
 * the activity's handleRechargeResult. Start and progress events only defer to the base class.
 */
package com.jaltelio.QDReader.ui;
import com.jaltelio.QDReader.dao.NetworkCallback;

import com.jaltelio.QDReader.AppDataCenter;

import org.json.JSONException;
import org.json.JSONObject;

final class GameDataStringCallback extends com.jaltelio.QDReader.dao.NetworkCallback {
    // Constructor
    GameDataStringCallback(GameRechargeActivity gameRechargeActivity) {
        super();
        activity = gameRechargeActivity;
    }

    // Instance field
    final GameRechargeActivity activity;

    // Callback from NetworkCallback
    @Override
    public final void onProgress(int i) {
        super.onProgress(i);
    }

    // Callback from NetworkCallback
    @Override
    public final void onSuccess(Object obj) {
        super.onSuccess(obj);

        try {
            // The result is cast to String rather than converted, so a non-String result throws
            // ClassCastException, which the JSONException catch does not handle. Malformed JSON is
            // only printed, and handleRechargeResult is not called.
            JSONObject jsonobj = new JSONObject((String) obj);

            activity.handleRechargeResult(activity, jsonobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
}
