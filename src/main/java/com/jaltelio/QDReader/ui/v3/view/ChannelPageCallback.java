/*
 * Receives the reply to a channel page request and forwards the parsed JSON to the book list's
 * pageHandler as what 1. Because isRefresh is always false, it sends the same what and arg1 values
 * as FirstPageCallback. Start and error events only reach the base callback, and no dialog or
 * error view is touched.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.dao.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class ChannelPageCallback extends RequestCallback {

    final BookListView owner;
    /**
     * Always false, so every message sends arg1 = 0 and the handler appends instead of resetting.
     */
    private final boolean isRefresh = false;

    ChannelPageCallback(BookListView v2) {
        this.owner = v2;
    }

    @Override
    public final void onError(int error) {
        // Unlike FirstPageCallback, an error here changes nothing on screen.
        super.onError(error);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(Object result) {
        // The base callback runs before the reply is parsed.
        super.onSuccess(result);
        JSONObject jsonObject;
        try {
            // A non-JSON response is logged and dropped; no message is sent and the list is left
            // as it was.
            jsonObject = new JSONObject((String) result);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = jsonObject;
            msg.arg1 = (isRefresh ? 1 : 0);
            // Hands the parsed result to the UI thread, where LoadResultHandler merges it into the
            // list.
            this.owner.pageHandler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
