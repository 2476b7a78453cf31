package com.jaltelio.QDReader.sign;

import android.os.Message;

import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.Logger;

import org.json.JSONObject;

/**
 * Loads the sign-in details for the calendar off the main thread and posts the result to handler
 * as message 1.
 */
final class SignInfoLoader implements Runnable
{
    final CalendarActivity calendarActivity;

    SignInfoLoader(CalendarActivity activity)
    {
        this.calendarActivity = activity;
    }

    @Override
    public final void run()
    {
        try {
        	// Waits half a second before requesting; an interrupt only cuts the wait short and the
        	// request still runs.
        	Thread.sleep(500L);
        } catch (InterruptedException e) {
        	e.printStackTrace();
        }

        JSONObject result = this.calendarActivity.apiClient.postJson(ApiUrls.CHECKIN_DETAIL_LIST_URL, "UTF-8");
        Logger.log("签到明细信息===" + result);
        Message message = new Message();
        message.what = 1;
        // The result may be null, so the handler has to accept a null message object.
        message.obj = result;
        this.calendarActivity.handler.sendMessage(message);
    }
}
