/*
 * Network callback for forum requests. onSuccess parses the response text as JSON and posts it to
 * the owner's handler as message 1, the same what-code FetchCommentsTask uses.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.dao.NetworkCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class ForumRequestCallback extends NetworkCallback {
    final BookForumView owner;

    ForumRequestCallback(BookForumView view) {
        super();
        owner = view;
    }

    @Override
    public final void onProgress(int i) {
        super.onProgress(i);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(Object obj) {
        super.onSuccess(obj);
        try {
            // The result is cast to String. A body that is not valid JSON is only logged and no
            // message is sent, so the view gets no update.
            obj = new JSONObject((String) obj);
            Message message = new Message();
            message.what = 1;
            message.obj = obj;
            owner.handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
