/*
 * Handles the server reply for InteractionView. It parses the reply as JSON, stores it in the
 * owner's featureConfig, and posts a message code to the owner's handler to report the outcome.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.dao.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class ResultCallback extends RequestCallback {
    final InteractionView owner;

    ResultCallback(InteractionView paramInteractionView) {
        this.owner = paramInteractionView;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onError(int paramInt) {
        super.onError(paramInt);
    }

    /**
     * The reply must be a String. Result 0 posts 1, -3 posts 4 with the Message text as obj, and
     * any other value posts 2. optInt gives 0 when Result is missing, so such a reply also posts
     * 1.
     */
    @Override
    public final void onSuccess(Object paramObject) {
        super.onSuccess(paramObject);
        try {
            paramObject = new JSONObject((String)paramObject);
            owner.featureConfig = ((JSONObject)paramObject);
            if (owner.featureConfig != null) {
                int i = owner.featureConfig.optInt("Result");
                Message localMessage;
                if (i == 0) {
                    owner.handler.sendEmptyMessage(1);
                } else {
                    if (i != -3) {
                        owner.handler.sendEmptyMessage(2);
                        return;
                    }
                    // -3 carries a message text for the user
                    localMessage = new Message();
                    localMessage.obj = owner.featureConfig.optString("Message");
                    localMessage.what = 4;
                    owner.handler.sendMessage(localMessage);
                }
            } else {
                owner.handler.sendEmptyMessage(3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
