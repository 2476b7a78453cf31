/*
 * Moves BuyBagActivity's loader through a request: status 100 on start, 200 on success and -200 on
 * failure. A successful reply is routed by its Result code to login, to onBagLoaded, or to a toast
 * of the server message.
 */
package com.jaltelio.QDReader.ui;

import android.widget.Toast;

import com.jaltelio.QDReader.dao.NetworkCallback;
import com.jaltelio.QDReader.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class BuyBagCallback extends NetworkCallback {
    final BuyBagActivity activity;

    BuyBagCallback(BuyBagActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onStart() {
        BuyBagActivity.getLoader(this.activity).setStatus(100);
    }

    @Override
    public final void onSuccess(Object t) {
        Logger.log("------BuyBagActivity----getUserInfo");
        // Set before parsing, so the 200 status stays even when the reply fails to parse.
        BuyBagActivity.getLoader(this.activity).setStatus(200);
        try {
            JSONObject response = new JSONObject(t.toString());
            switch (response.getInt("Result")) {
                case -1:
                    this.activity.login();
                    return;
                // onBagLoaded runs even without Data, in which case buyInfo keeps whatever value
                // it held before.
                case 0:
                    if (response.has("Data")) {
                        this.activity.buyInfo = response.getJSONObject("Data");
                    }
                    BuyBagActivity.onBagLoaded(this.activity);
                    return;
                default:
                    Toast.makeText(this.activity, response.optString("Message"), 1).show();
                    return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(int id) {
        BuyBagActivity.getLoader(this.activity).setStatus(-200);
    }
}
