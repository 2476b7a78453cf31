/*
 * Sends the owner's request URL through its API client and passes the returned JSON object to the
 * owner's handler in a message whose what is 0.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

final class JsonLoadRunnable implements Runnable {

    final InteractionVoteView owner;

    JsonLoadRunnable(InteractionVoteView param) {
        this.owner = param;
    }

    @Override
    public final void run() {
        JSONObject obj = this.owner.apiClient.postJson(this.owner.requestUrl, "UTF-8");
        Message message = new Message();
        message.what = 0;
        message.obj = obj;
        this.owner.handler.sendMessage(message);
    }
}
