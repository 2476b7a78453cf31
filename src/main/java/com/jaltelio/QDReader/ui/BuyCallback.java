/*
 * Sets BuyActivity's request task status around a request and, on success, stores the whole reply
 * before calling handleBuyInfo and showUnitPopup in that order.
 */
package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.dao.NetworkCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class BuyCallback extends NetworkCallback {
    final BuyActivity activity;

    BuyCallback(BuyActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onStart() {
        BuyActivity.getRequestTask(this.activity).setStatus(100);
    }

    @Override
    public final void onSuccess(Object t) {
        BuyActivity.getRequestTask(this.activity).setStatus(200);
        // A null result still marks status 200 but skips parsing and both follow-up calls.
        if (t != null) {
            try {
                JSONObject response = new JSONObject(t.toString());
                // Assigned first so both calls below run with the new reply already stored.
                this.activity.responseJson = response;
                BuyActivity.handleBuyInfo(this.activity);
                this.activity.showUnitPopup();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onFailure(int id) {
        BuyActivity.getRequestTask(this.activity).setStatus(-200);
    }
}
