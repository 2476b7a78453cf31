/*
 * Runs a UTF-8 POST to panel.requestUrl through panel.requestHelper on whatever thread executes
 * it. It then posts the resulting JSONObject to panel.handler as a message with what = 0.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

final class JsonFetchTask implements Runnable {
    final DashangView panel;

    JsonFetchTask(DashangView panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        JSONObject result = this.panel.requestHelper.postJson(this.panel.requestUrl, "UTF-8");
        Message message = new Message();
        message.what = 0;
        message.obj = result;
        this.panel.handler.sendMessage(message);
    }
}
