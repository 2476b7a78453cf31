package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the list feed (TopId=27) off the UI thread and posts message 1 with the JSON, or message 2
 * when the response is null or cannot be parsed.
 */
final class FindViewDataLoader
    implements Runnable
{
    final BookStoreFindView fragment;

    FindViewDataLoader(BookStoreFindView findView)
    {
        fragment = findView;
    }

    @Override
    public final void run()
    {
        try
        {
            String url = (new StringBuilder(String.valueOf(ApiUrls.TOP_BOOKS_URL))).append("?TopId=27").toString();
            // The raw URL is used here, without the UrlHelper.buildUrl wrapping used on refresh.
            String response = HttpUtil.getString(fragment.activity, url);
            if (response != null)
            {
                fragment.responseJson = new JSONObject(response);
                Message message = new Message();
                message.what = 1;
                message.obj = fragment.responseJson;
                fragment.messageHandler.sendMessage(message);
            } else
            {
                fragment.messageHandler.sendEmptyMessage(2);
            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            fragment.messageHandler.sendEmptyMessage(2);
        }
    }
}
