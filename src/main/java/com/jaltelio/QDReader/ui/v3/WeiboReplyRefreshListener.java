/*
 * Reloads the post when a list refresh finishes: it fetches the details URL produced by
 * AssetReader, stores the reply array and post info on the activity, then posts what 0 to
 * detailsHandler so WeiboDetailsHandler refreshes the adapter. Load-more and refresh-start events
 * do nothing.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshEvents;

import org.json.JSONException;
import org.json.JSONObject;

final class WeiboReplyRefreshListener implements RefreshEvents {

    final WeiboDetailsActivity activity;

    WeiboReplyRefreshListener(WeiboDetailsActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onLoadMore() {
    }


    @Override
    public final void onRefreshFinished() {
        String s = com.jaltelio.QDReader.analytics.HttpHelper.getString(activity,
                com.jaltelio.QDReader.util.AssetReader.read(activity.detailsUrl));
        try {
            JSONObject jsonobject = new JSONObject(s);
            Message message = new Message();
            message.what = 0;
            message.obj = jsonobject;
            // The fields are set before sendMessage so the handler reads the new data; with
            // invalid JSON nothing is stored and nothing is sent.
            activity.replyArray = jsonobject.optJSONArray("TwitterReplyList");
            activity.weiboDetail = jsonobject.optJSONObject("TwitterInfo");
            activity.detailsHandler.sendMessage(message);
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }


    @Override
    public final void onRefresh() {
    }
}
