package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.util.ApiUrls;

import org.json.JSONObject;

/**
 * Background job that sends the VIP upgrade request and hands its reply to the VipDialog handler
 * as message 1.
 */
final class FetchInfoTask implements Runnable {
    //~ Instance fields ////////////////////////////////////////////////////////

    /**
     * Outer reference.
     */
    final VipDialog vipDialog;

    //~ Constructors ///////////////////////////////////////////////////////////

    FetchInfoTask(final VipDialog dialog) {
        this.vipDialog = dialog;
    }

    //~ Methods ////////////////////////////////////////////////////////////////

    /**
     * Loads info and posts it to the handler.
     */
    @Override
    public final void run() {
        // May return null, which the handler reports as a network failure.
        final JSONObject result = vipDialog.sortScrollListener.postJson(ApiUrls.VIP_UPGRADE_URL, "UTF-8");
        final Message msg = new Message();

        // Must match the result case in ResultHandler.
        msg.what = 1;
        msg.obj = result;
        vipDialog.handler.sendMessage(msg);
    }
}
