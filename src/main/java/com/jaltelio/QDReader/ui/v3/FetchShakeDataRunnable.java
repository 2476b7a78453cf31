/*
 * Fetches one page of shake results and hands it to the activity's handler. It advances
 * activity.currentIndex, requests the page, parses the body into the shared activity.jsonObject
 * and sends message what=1 carrying it, which ShakeHandler then reads. On a null response or
 * unparsable JSON no message is sent.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;
import android.util.Log;

import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.analytics.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class FetchShakeDataRunnable implements Runnable
{

    final ShakeActivity activity;

    FetchShakeDataRunnable(ShakeActivity shakeactivity)
    {
        activity = shakeactivity;
    }

    @Override
    public final void run()
    {
        // The index is bumped before the URL is built, so a currentIndex of 0 requests pageIndex=1
        // and each run asks for the following page.
        activity.currentIndex++;
        Object obj = (new StringBuilder(String.valueOf(ApiUrls.SHAKE_URL))).append("?pageSize=").append(activity.shakeLimit).append("&pageIndex=").append(activity.currentIndex).toString();
        Log.e("url", (new StringBuilder(String.valueOf(obj))).append("...").toString());
        obj = HttpHelper.getString(activity, ((String) (obj)));
        if (obj != null)
        {
            try
            {
                activity.jsonObject = new JSONObject(((String) (obj)));
                obj = new Message();
                ((Message) (obj)).what = 1;
                ((Message) (obj)).obj = activity.jsonObject;
                // Delivered through the handler's looper; what=1 is the only code ShakeHandler
                // acts on.
                activity.handler.sendMessage(((Message) (obj)));
                return;
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
            return;
        } else
        {
            return;
        }
    }
}
