/*
 * Fetches one page of the user's consume log and reports to consumeLogHandler with a what-1
 * message. A Result of 0 sends arg1 0 with the Data array as obj, while a null response or any
 * other Result sends arg1 -1.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.analytics.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

final class ConsumeLogLoader implements Runnable {
    final BookStore_UserCenter_ConsumeLogActivity activity;

    ConsumeLogLoader(BookStore_UserCenter_ConsumeLogActivity bookstore_usercenter_consumelogactivity) {
        activity = bookstore_usercenter_consumelogactivity;
    }

    @Override
    public final void run() {
    	ApiClient apiclient = activity.apiClient;
    	// pageNumber is read once here, so a later change by the activity does not alter this
    	// request.
    	int i = activity.pageNumber;
        JSONObject jsonobject = apiclient.postJson((new StringBuilder(String.valueOf(ApiUrls.USER_CONSUME_LOG_URL))).append("?PageIndex=").append(i).toString(), "UTF-8");
        Message message = new Message();
        message.what = 1;
        try {
            if (jsonobject != null && jsonobject.getInt("Result") == 0) {
                JSONArray jsonarray = jsonobject.getJSONArray("Data");
                message.arg1 = 0;
                message.obj = jsonarray;
                activity.consumeLogHandler.sendMessage(message);
            } else {
                message.arg1 = -1;
                activity.consumeLogHandler.sendMessage(message);
            }
            // The early return leaves the fallback below to the exception path, so an exception
            // that reaches the catch produces a single -1 message.
            return;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        message.arg1 = -1;
        activity.consumeLogHandler.sendMessage(message);
    }
}
