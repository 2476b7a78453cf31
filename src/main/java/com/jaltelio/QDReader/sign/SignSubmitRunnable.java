package com.jaltelio.QDReader.sign;

import android.os.Message;

import com.jaltelio.QDReader.util.Logger;

import org.json.JSONObject;

/**
 * Submits the sign-in off the main thread and posts the JSON result to handler as message 2, even
 * when the result is null.
 */
final class SignSubmitRunnable implements Runnable
{
    final CalendarActivity calendarActivity;

    SignSubmitRunnable(CalendarActivity activity)
    {
        this.calendarActivity = activity;
    }

    @Override
    public final void run() {
        JSONObject result = this.calendarActivity.apiClient.submitSignIn();
        Logger.log("提交签到的信息===" + result);
        Message message = new Message();
        message.what = 2;
        message.obj = result;
        this.calendarActivity.handler.sendMessage(message);
    }
}
