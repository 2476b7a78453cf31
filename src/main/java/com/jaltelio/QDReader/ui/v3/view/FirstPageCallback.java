/*
 * Handles the reply to the first request of a book list. It closes the activity's loading dialog
 * whatever the outcome. On failure it then shows the list's network error. On success it parses
 * the reply and posts it to pageHandler as what 1 with arg1 0.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.dao.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class FirstPageCallback extends RequestCallback {
    final BookListView host;

    FirstPageCallback(BookListView host) {
        this.host = host;
    }

    @Override
    public final void onError(int error) {
        super.onError(error);
        // The dialog is dismissed on both failure and success so it never stays on screen after a
        // reply.
        if (host.activity.loader != null && host.activity.loader.isShowing()) {
            host.activity.loader.dismiss();
        }
        // The error view is shown only after the dialog is gone, and nothing is posted to
        // pageHandler on this path.
        BookListView.showNetworkError(host);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    // 请求成功，获取到基本数据
    @Override
    public final void onSuccess(Object obj) {
        super.onSuccess(obj);
        // The dialog is dismissed before parsing, so a reply that is not JSON still closes it.
        if (host.activity.loader != null && host.activity.loader.isShowing()) {
            host.activity.loader.dismiss();
        }
        JSONObject jsonObj;
        try {
            // The reply must be a JSON string. A parse error is only logged, and no message is
            // sent.
            jsonObj = new JSONObject((String) obj);
            Message msg = new Message();
            // The handler treats what=1 with arg1=0 as a first page of data.
            msg.what = 1;
            msg.obj = jsonObj;
            msg.arg1 = 0;
            host.pageHandler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
