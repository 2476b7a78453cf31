/*
 * Parses the server reply for ExtendBagActivity: a Result of -1 sends the user to login, 0 stores
 * Data and refreshes the views, and a network failure shows a long toast.
 */
package com.jaltelio.QDReader.ui;

import android.widget.Toast;

import com.jaltelio.QDReader.dao.NetworkCallback;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class BagDataCallback extends NetworkCallback {
    final ExtendBagActivity activity;

    BagDataCallback(ExtendBagActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onSuccess(Object result) {
        try {
            JSONObject resultJson = new JSONObject(result.toString());
            // "Data" is not required when Result is -1, so a login request is handled without it.
            if (resultJson.getInt("Result") != -1) {
                this.activity.responseJson = resultJson.getJSONObject("Data");
            }
            // If Result is 0 but Data is absent, getJSONObject above throws, the catch logs it and
            // updateViews is never reached; other codes besides -1 and 0 store Data without
            // refreshing.
            if (resultJson.getInt("Result") == -1) {
                this.activity.login();
            } else if (resultJson.getInt("Result") == 0) {
                ExtendBagActivity.updateViews(this.activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(int id) {
        Toast.makeText(this.activity, ExtendBagActivity.getStringRes(this.activity, R.string.jiazai_shibai_jianchawangluo), 1).show();
    }
}
