/*
 * Receives the news request result from the network layer and parses it as a JSON object. It
 * stores the object in GameNewsViewManage and posts it to the manager's handler as a message with
 * what set to 1, so the update runs on the handler's thread.
 */
package com.jaltelio.QDReader.Game;

import android.os.Message;

import com.jaltelio.QDReader.dao.NetworkCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class NewsTaskCallback extends NetworkCallback {
    final GameNewsViewManage manage;

    NewsTaskCallback(GameNewsViewManage gameNewsViewManage) {
        this.manage = gameNewsViewManage;
    }

    @Override
    public final void onError(int errorCode) {
        super.onError(errorCode);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(Object result) {
        super.onSuccess(result);
        try {
            GameNewsViewManage.setNewsData(this.manage, new JSONObject((String) result));
            Message msg = new Message();
            msg.what = 1;
            msg.obj = GameNewsViewManage.getNewsData(this.manage);
            GameNewsViewManage.getHandler(this.manage).sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
