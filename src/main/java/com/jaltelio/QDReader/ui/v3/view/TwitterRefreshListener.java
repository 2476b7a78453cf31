/*
 * Links the list's refresh events to a WeiboFindView. onLoadMore renders again from the stored
 * resultArray and userInfo, and onRefresh does nothing. onRefreshFinished fetches page 1 for the
 * owner's userId on the calling thread and stores MFTwitterList and TwitterFollow in the owner
 * without rendering them; a later onLoadMore shows them.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshEvents;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.AssetReader;
import com.jaltelio.QDReader.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class TwitterRefreshListener implements RefreshEvents {
    final WeiboFindView owner;

    TwitterRefreshListener(WeiboFindView view) {
        owner = view;
    }

    @Override
    public final void onLoadMore() {
        if (owner.resultArray != null) {
            // dataArray is cleared before appendJsonItems runs on the stored resultArray.
            owner.dataArray = null;
            owner.appendJsonItems();
        }
        if (owner.userInfo != null) {
            WeiboFindView.bindUserInfo(owner);
        }
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onRefreshFinished() {
        // Example: userId 7 gives weiboListUrl?userid=7&PageIndex=1&type=2&PageSize=10, which is
        // also kept in requestUrl.
        owner.requestUrl = new StringBuilder(String.valueOf(ApiUrls.weiboListUrl)).append(
                "?userid=").append(owner.userId)
                .append("&PageIndex=1&type=2&PageSize=10")
                .toString();
        final String s = HttpUtil.getString(
                owner.activity, AssetReader.resolve(owner.requestUrl));
        // A null response leaves resultArray and userInfo as they were; a body that is not JSON is
        // printed and leaves them as well.
        if (s != null) {
            try {
                final JSONObject json = new JSONObject(s);
                final Message msg = new Message();
                msg.what = 0;
                msg.obj = json;
                // optJSONArray returns null when the key is missing, which clears resultArray;
                // userInfo, by contrast, keeps its value when TwitterFollow is absent.
                owner.resultArray = json.optJSONArray("MFTwitterList");

                if (json.has("TwitterFollow")) {
                    owner.userInfo = json.optJSONObject("TwitterFollow");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
