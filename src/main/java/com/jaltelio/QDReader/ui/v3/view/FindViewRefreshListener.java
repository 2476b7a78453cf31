/*
 * Reacts to the list's refresh events by fetching the TopId=27 feed again and posting the result
 * to the fragment's messageHandler. It uses the same message codes as FindViewDataLoader: 1 with
 * the parsed JSONObject, and 2 when the response is null. onRefresh and onLoadMore do nothing, so
 * the reload happens only when the refresh finishes.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.AssetReader;
import com.jaltelio.QDReader.util.HttpUtil;
import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshEvents;

import org.json.JSONException;
import org.json.JSONObject;

final class FindViewRefreshListener
    implements RefreshEvents
{
    final BookStoreFindView fragment;

    FindViewRefreshListener(BookStoreFindView findView)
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
        try
        {
            String url = (new StringBuilder(String.valueOf(ApiUrls.TOP_BOOKS_URL))).append("?TopId=27").toString();
            // Unlike FindViewDataLoader, this request goes through AssetReader.resolve.
            String response = HttpUtil.getString(fragment.activity, AssetReader.resolve(url));
            if (response != null)
            {
                // responseJson is replaced on the fragment before the message is sent, and the
                // same object travels in message.obj.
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
            // A JSON parse failure is only printed; unlike a null response, it sends no message 2.
            jsonexception.printStackTrace();
        }
    }

    @Override
    public final void onLoadMore()
    {
    }
}
