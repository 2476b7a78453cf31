/*
 * Only onRefreshFinished does any work: it stores channelUrl on the owner, fetches it, and posts
 * the parsed JSON to the owner's handler as message 0. Message 0 is the case that CoverListHandler
 * unpacks into the channel lists. The other two callbacks are empty.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshEvents;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.AssetReader;

import org.json.JSONException;
import org.json.JSONObject;

final class ShelfRefreshListener implements RefreshEvents
{
    final BookStoreChannelView owner;
    ShelfRefreshListener(BookStoreChannelView channelView)
    {
        owner = channelView;
    }

    @Override
    public final void onLoadMore()
    {
    }

    @Override
    public final void onRefreshFinished()
    {
        // Only the site type is appended; for example, siteTypeId 3 gives BOOK_CHANNEL_V2_URL +
        // "?sid=3".
        owner.channelUrl = (new StringBuilder()).append(ApiUrls.BOOK_CHANNEL_V2_URL).append("?sid=").append(owner.activity.app.siteTypeId).toString();
        String s1 = com.jaltelio.QDReader.analytics.HttpHelper.getString(owner.activity, AssetReader.load(owner.channelUrl));
        // A null response sends nothing to the handler.
        if(s1 != null)
        {
            // The response is parsed first and passed to the handler as the payload.
            Message message = new Message();
            // Message 0 carries the parsed JSONObject in obj.
            message.what = 0;
            message.obj = null;
            try
            {
                // sendMessage comes after the parse, so invalid JSON only prints a stack trace.
                // Unlike CoverUrlRefreshListener, no failure message reaches the handler.
                message.obj = new JSONObject(s1);
                owner.handler.sendMessage(message);
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }
    }

    @Override
    public final void onRefresh()
    {
    }
}
