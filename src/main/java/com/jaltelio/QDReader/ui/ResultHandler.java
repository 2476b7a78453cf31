/*
 * Handles the replies for a VipDialog that FetchInfoTask posts as message 1 (the upgrade request)
 * and FetchDataTask posts as message 2 (the upgrade state). Each case first dismisses its own
 * waiting dialog, then shows a network-failure toast if the reply is null. Message 1 toasts the
 * server's Message; when Result is 0 it also closes the user-center popup and refreshes it.
 * Message 2 stores the reply in vipDialog.response and calls handleResponse.
 */
package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONException;
import org.json.JSONObject;

final class ResultHandler extends Handler {
    //~ Instance fields ////////////////////////////////////////////////////////

    /**
     * Outer reference.
     */
    final VipDialog vipDialog;

    //~ Constructors ///////////////////////////////////////////////////////////

    ResultHandler(final VipDialog dialog) {
        this.vipDialog = dialog;
    }

    //~ Methods ////////////////////////////////////////////////////////////////

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                // The loading dialog may be null or already closed, so it is dismissed only when
                // present and showing.
                if (VipDialog.getLoadingDialog(vipDialog) != null
                        && VipDialog.getLoadingDialog(vipDialog).isShowing()) {
                    VipDialog.getLoadingDialog(vipDialog).dismiss();
                }

                final JSONObject result = (JSONObject) msg.obj;

                if (result == null) {
                    Toast.makeText(
                        vipDialog.activity,
                        vipDialog.activity.getString(R.string.jiazai_shibai_jianchawangluo),
                        Toast.LENGTH_LONG).show();
                } else {
                    try {
                        final int code = result.getInt("Result");
                        final String message = result.getString("Message");

                        // Both branches show the same message; a non-zero Result breaks out here
                        // and skips the popup dismiss and refresh below.
                        if (code == 0) {
                            Toast.makeText(vipDialog.activity, message,
                                Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(vipDialog.activity, message,
                                Toast.LENGTH_LONG).show();
                            break;
                        }
                    } catch (JSONException e) {
                        // A reply lacking Result or Message is only logged, and it still falls
                        // through to dismiss and refresh the user center.
                        e.printStackTrace();
                    }

                    vipDialog.userCenterView.dismissPopup();
                    vipDialog.userCenterView.refreshUserCenter();
                }
                break;

            case 2: // 刷新数据
                if (VipDialog.getProgressDialog(vipDialog) != null
                        && VipDialog.getProgressDialog(vipDialog).isShowing()) {
                    VipDialog.getProgressDialog(vipDialog).dismiss();
                }

                final JSONObject refreshResult = (JSONObject) msg.obj;

                if (refreshResult == null) {
                    Toast.makeText(
                        vipDialog.activity,
                        vipDialog.activity.getString(R.string.jiazai_shibai_jianchawangluo),
                        Toast.LENGTH_LONG).show();
                } else {
                    vipDialog.response = refreshResult;
                    vipDialog.handleResponse();
                }
                break;

            default:
                break;
        } // end switch
    }
}
