package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.util.ApiUrls;

import org.json.JSONObject;

/**
 * Background job that fetches the reader's VIP upgrade state and hands it to the VipDialog
 * handler as message 2.
 */
final class FetchDataTask implements Runnable {
    //~ Instance fields ////////////////////////////////////////////////////////

    /**
     * Outer reference.
     */
    final VipDialog vipDialog;

    //~ Constructors ///////////////////////////////////////////////////////////

    FetchDataTask(final VipDialog dialog) {
        this.vipDialog = dialog;
    }

    //~ Methods ////////////////////////////////////////////////////////////////

    @Override
    public final void run() {
        // May return null, which the handler reports as a network failure.
        final JSONObject result = vipDialog.sortScrollListener.postJson(ApiUrls.VIP_UPGRADE_GET_URL, "UTF-8");
        final Message msg = new Message();

        // Must match the refresh case in ResultHandler.
        msg.what = 2;
        msg.obj = result;
        vipDialog.handler.sendMessage(msg);
    }
}
