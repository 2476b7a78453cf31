/*
 * Handles the reply to a request made from BrowserActivity: the helper dialog's message is cleared
 * when the request starts, and the dialog is dismissed on either outcome. A reply holding Data
 * finishes the activity, passing the token and user info back only when Result is 0.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.widget.Toast;

import com.jaltelio.QDReader.dao.NetworkCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class BrowserCallback extends NetworkCallback {
    final BrowserActivity activity;

    BrowserCallback(BrowserActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onStart() {
        // The helper may be null, so each access checks it first.
        if (BrowserActivity.getBrowserHelper(this.activity) != null) {
            BrowserActivity.getBrowserHelper(this.activity).setMessage("");
        }
    }

    @Override
    public final void onSuccess(Object t) {
        if (BrowserActivity.getBrowserHelper(this.activity) != null && BrowserActivity.getBrowserHelper(this.activity).isShowing()) {
            BrowserActivity.getBrowserHelper(this.activity).dismiss();
        }
        try {
            JSONObject json = new JSONObject(t.toString());
            // optInt yields 0 when Result is absent, so a reply holding Data but no Result is
            // treated as success.
            int result = json.optInt("Result");
            JSONObject data = json.optJSONObject("Data");
            if (data != null) {
                String token = data.optString("CmfuToken");
                String userInfo = data.optString("UserInfo");
                if (result == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("CmfuToken", token);
                    intent.putExtra("UserInfo", userInfo);
                    this.activity.setResult(-1, intent);
                }
                // Runs for any Result once Data exists, so a nonzero Result closes the activity
                // with no result set; a reply without Data leaves it open.
                this.activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(int id) {
        if (BrowserActivity.getBrowserHelper(this.activity) != null && BrowserActivity.getBrowserHelper(this.activity).isShowing()) {
            BrowserActivity.getBrowserHelper(this.activity).dismiss();
        }
        Toast.makeText(this.activity, "加载失败,请检查网络", 0).show();
    }
}
