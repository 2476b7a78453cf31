/*
 * Acts only on message 0, whose obj must be a JSONObject holding a ranking reply. A nonzero Result
 * shows the reply's Message as a toast. Otherwise the activity's PeerTops array is stored and
 * populateTopGroups fills the screen.
 */
package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

final class PaiHangHandler extends Handler {
    final BookStore_PaiHang_Activity activity;

    PaiHangHandler(BookStore_PaiHang_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                JSONObject jsonObject = (JSONObject) msg.obj;
                if (jsonObject != null) {
                    String message = jsonObject.optString("Message");
                    if (jsonObject.optInt("Result") != 0) {
                        // A duration of 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(this.activity, message, 0).show();
                        return;
                    }
                    // The reset to an empty array means a reply without PeerTops still
                    // repopulates, with no groups, instead of keeping the old ones.
                    this.activity.topGroups = new JSONArray();
                    if (jsonObject.has("PeerTops")) {
                        this.activity.topGroups = jsonObject.optJSONArray("PeerTops");
                        Logger.debug("PeerTops === " + this.activity.topGroups);
                    }
                    BookStore_PaiHang_Activity.populateTopGroups(this.activity);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
