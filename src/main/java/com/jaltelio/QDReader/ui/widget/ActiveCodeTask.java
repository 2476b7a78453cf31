/*
 * Runnable that calls the dialog's apiClient.activate with the stored key and a fixed second
 * argument. It then hands the JSON result to the dialog's handler as a message.
 */
package com.jaltelio.QDReader.ui.widget;

import android.os.Message;

import org.json.JSONObject;

final class ActiveCodeTask  implements Runnable {
    final CustomActiveCodeMgrDialog dialog;
    private final String queryKey;

    ActiveCodeTask(CustomActiveCodeMgrDialog dialog, String key){
        this.dialog = dialog;
        queryKey = key;
    }

    @Override
    public final void run(){
        JSONObject json = dialog.apiClient.activate(queryKey,
                "30000328");
        Message message = new Message();
        // what is always 0 and obj holds the activate result, so the dialog's handler must read
        // the response under code 0.
        message.what = 0;
        message.obj = json;
        dialog.handler.sendMessage(message);
    }
}
