package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.dao.NetworkCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records the request status (-200 failed, 100 cancelled, 200 ok) and sends a parsed response as
 * message what 4.
 */
final class JsonResponseCallback extends NetworkCallback {
    final BuyChapterView owner;

    JsonResponseCallback(BuyChapterView paramBuyChapterView) {
        this.owner = paramBuyChapterView;
    }

    @Override
    public final void onFailure(int paramInt) {
        BuyChapterView.getChapterRequest(this.owner).setStatus(-200);
    }

    @Override
    public final void onCancel() {
        BuyChapterView.getChapterRequest(this.owner).setStatus(100);
    }

    @Override
    public final void onSuccess(Object paramObject) {
        // The status is set to 200 before parsing, so a malformed body still counts as ok but
        // sends no message.
        BuyChapterView.getChapterRequest(this.owner).setStatus(200);
        try {
            JSONObject localJSONObject = new JSONObject((String)paramObject);
            Message localMessage = new Message();
            localMessage.what = 4;
            localMessage.obj = localJSONObject;
            BuyChapterView.getHandler(this.owner).sendMessage(localMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
