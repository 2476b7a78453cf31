/*
 * Handles the reply to the auto-buy list request. The activity's loading layout is hidden on every
 * outcome. The code then does one of three things: shows a network-failure toast, stores an
 * AutoBuyCallback as the activity's pendingAction and starts login, or saves the returned Data
 * array into autoBuyArray and binds the list view.
 */
package com.jaltelio.QDReader.ui;

import android.widget.Toast;

import com.jaltelio.QDReader.dao.NetworkCallback;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class AutoBuyHost extends NetworkCallback {
    final AutoBuyActivity activity;

    AutoBuyHost(AutoBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int code) {
        // The value 8 is View.GONE, so the loading layout is removed before the toast appears.
        this.activity.loadingLayout.setVisibility(8);
        Toast.makeText(this.activity, AutoBuyActivity.getStringRes(this.activity, R.string.jiazai_shibai_jianchawangluo), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onSuccess(Object result) {
        this.activity.loadingLayout.setVisibility(8);

        try {
            JSONObject json = new JSONObject(result.toString());
            // A Result of -1 sends the user to login, with the callback stored in pendingAction
            // before login() is called.
            if(json.getInt("Result") == -1) {
                this.activity.pendingAction = new AutoBuyCallback(this);
                this.activity.login();
            } else if(json.getInt("Result") != 0) {
                Toast.makeText(this.activity, AutoBuyActivity.getStringRes(this.activity, R.string.jiazai_shibai_jianchawangluo), Toast.LENGTH_LONG).show();
            } else {
                // Only a Result of 0 reaches here, and Data must be a JSON array or getJSONArray
                // throws into the catch below.
                this.activity.autoBuyArray = json.getJSONArray("Data");
                AutoBuyActivity.bindListView(this.activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.activity, AutoBuyActivity.getStringRes(this.activity, R.string.jiazai_shibai_jianchawangluo), Toast.LENGTH_LONG).show();
        }

    }
}
