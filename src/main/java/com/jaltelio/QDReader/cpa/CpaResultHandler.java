/*
 * Handles the reply to a claim request: a what-1 message whose object's string form is parsed as
 * JSON. Result 0 shows a success notification with the server's Message and refreshes the balance
 * through loadData. Any other Result shows a failure notification with that Message.
 */
package com.jaltelio.QDReader.cpa;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class CpaResultHandler extends Handler {
    final CPAAppManager appManager;

    CpaResultHandler(CPAAppManager paramCPAAppManager) {
        this.appManager = paramCPAAppManager;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 1:
                try {
                    // A null obj produces no notification at all.
                    if (message.obj != null) {
                        JSONObject localJSONObject = new JSONObject(message.obj.toString());
                        if (localJSONObject.getInt("Result") == 0) {
                            CPAAppManager.showNotification(appManager,
                                    appManager.activity.getString(R.string.chenggong_lingqu),
                                    localJSONObject.getString("Message"));
                            appManager.activity.loadData();
                        } else {
                            CPAAppManager.showNotification(appManager,
                                    appManager.activity.getString(R.string.lingqu_qidianbi_shibai),
                                    localJSONObject.getString("Message"));
                        }
                    }
                } catch (Exception localException) {
                    // Unparseable text or a missing key ends here and shows the failure title with
                    // a generic network-check message.
                    localException.printStackTrace();
                    CPAAppManager.showNotification(appManager,
                            appManager.activity.getString(R.string.lingqu_qidianbi_shibai),
                            appManager.activity.getString(R.string.qingjianchawangluo_chongxindakai));
                }
                break;
        }
    }
}
