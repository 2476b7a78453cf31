/*
 * Asks BookApi for the unit action of one item id and type, stores the raw reply on the activity,
 * and sends the outcome to the activity's handler as a message with what == 1. In that message,
 * arg1 is the reply's Result code, or -1 when there is no reply or it cannot be read, and obj is
 * the text to show to the user.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader_C90.R;

import com.jaltelio.QDReader.analytics.BookApi;

import org.json.JSONObject;

final class FetchMonthBagTask implements Runnable {
    private final int itemId;
    private final int itemType;
    final ExtendMonthBagActivity activity;

    FetchMonthBagTask(ExtendMonthBagActivity extendMonthBagActivity, int id, int type) {
        this.activity = extendMonthBagActivity;
        this.itemId = id;
        this.itemType = type;
    }

    @Override
    public final void run() {
        JSONObject object = new BookApi(activity.app, activity.bookId).getUnitAction(itemId, itemType);
        // The reply, or null, is stored before the message is sent, so the handler can read it
        // when the message arrives.
        activity.upgradeInfo = object;
        Message message = new Message();
        message.what = 1;
        if (object == null) {
            message.arg1 = -1;
            message.obj = ExtendMonthBagActivity.getStringById(activity, R.string.fangwen_wangluo_shibai);
        } else {
            try {
                message.arg1 = object.getInt("Result");
                // A Result of zero or more counts as success and shows a fixed success string,
                // while a negative Result shows the server's own Message.
                if (message.arg1 >= 0) {
                    message.obj = ExtendMonthBagActivity.getStringById(activity, R.string.kuorong_success_youxiaoqiyong);
                } else {
                    message.obj = object.getString("Message");
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.arg1 = -1;
                message.obj = ExtendMonthBagActivity.getStringById(activity, R.string.fangwen_wangluo_shibai);
            }
        }
        // The handler is always sent a message, on success and on failure alike.
        ExtendMonthBagActivity.getHandler(activity).sendMessage(message);
    }
}
