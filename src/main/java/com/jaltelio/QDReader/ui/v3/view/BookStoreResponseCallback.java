/*
 * Receives the book-store recommendation request's result and hands it to the owner's handler as a
 * message. Both the error and the success path close the activity's loading dialog if it is
 * showing. On success the response string is parsed to a JSONObject and posted with what = 0; the
 * handler, not this callback, updates the view.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.dao.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class BookStoreResponseCallback extends RequestCallback {
    final BookStoreRecommendView owner;

    BookStoreResponseCallback(BookStoreRecommendView owner_) {
        super();
        owner = owner_;
    }

    @Override
    public final void onError(int errCode) {
        super.onError(errCode);
        // The null and isShowing checks let this run when no dialog was created or it was already
        // closed.
        if (owner.activity.loadingDialog != null && owner.activity.loadingDialog.isShowing()) {
            owner.activity.loadingDialog.dismiss();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(Object obj) {
        if (owner.activity.loadingDialog != null && owner.activity.loadingDialog.isShowing()) {
            owner.activity.loadingDialog.dismiss();
        }
        super.onSuccess(obj);
        try {
            // The result is taken to be the response body as a String; if it is not valid JSON,
            // the trace is printed and no message reaches the handler, so the view is not updated.
            JSONObject obj_resjson = new JSONObject((String) obj);
            Message subMsg = new Message();
            subMsg.what = 0;
            subMsg.obj = obj_resjson;
            owner.handler.sendMessage(subMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
