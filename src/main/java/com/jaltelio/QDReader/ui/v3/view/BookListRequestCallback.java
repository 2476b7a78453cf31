/*
 * Receives the result of a book-list request for the recommend view. Both outcomes first dismiss
 * the activity's loading dialog if it is showing. A failure shows the view's load-failed state. A
 * success parses the response string as JSON and sends it to the view's handler as message 0.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.dao.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class BookListRequestCallback extends RequestCallback {
    final BookStoreRecommendView owner;

    BookListRequestCallback(BookStoreRecommendView owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(int resultCode) {
        super.onError(resultCode);
        if (owner.activity.loadingDialog != null && owner.activity.loadingDialog.isShowing()) {
            owner.activity.loadingDialog.dismiss();
        }
        BookStoreRecommendView.showLoadFailed(owner);
    }

    @Override
    public final void onStart() {
        super.onStart();

    }

    @Override
    public final void onSuccess(Object result) {
        super.onSuccess(result);
        if (owner.activity.loadingDialog != null && owner.activity.loadingDialog.isShowing()) {
            owner.activity.loadingDialog.dismiss();
        }
        try {
            // A response that is not valid JSON is only printed. No message is sent, so the view
            // gets neither data nor a failure state.
            JSONObject json = new JSONObject((String) result);
            Message msg = new Message();
            msg.what = 0;
            msg.obj = json;
            owner.handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
