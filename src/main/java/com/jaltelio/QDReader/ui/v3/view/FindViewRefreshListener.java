package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.api.ApiUrls;
import com.jaltelio.QDReader.api.UrlHelper;
import com.jaltelio.QDReader.network.HttpUtil;
import com.jaltelio.QDReader.ui.widget.RefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reloads the list feed (TopId=27) when pull-to-refresh finishes and hands the result to the
 * fragment's handler.
 */
final class FindViewRefreshListener
    implements RefreshListView.RefreshEvents
{
    final FindView fragment;

    FindViewRefreshListener(FindView findView)
    {
        fragment = findView;
    }

    @Override
    public final void onRefresh()
    {
    }

    @Override
    public final void onRefreshFinished()
    {
        // This runs a blocking HTTP request, so it must not run on the UI thread.
        try
        {
            String url = (new StringBuilder(String.valueOf(ApiUrls.BOOK_LIST_URL))).append("?TopId=27").toString();
            // Unlike FindViewDataLoader, this request goes through UrlHelper.buildUrl.
            String response = HttpUtil.getString(fragment.activity, UrlHelper.buildUrl(url));
            if (response != null)
            {
                // responseJson is replaced before the message is sent, and the message carries the
                // same object.
                fragment.responseJson = new JSONObject(response);
                Message message = new Message();
                message.what = 1;
                message.obj = fragment.responseJson;
                fragment.messageHandler.sendMessage(message);
            } else
            {
                // Message 2 reports a null response; malformed JSON sends no message, so the
                // handler never hears of that failure.
                fragment.messageHandler.sendEmptyMessage(2);
            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    @Override
    public final void onLoadMore()
    {
    }
}
