/*
 * Refresh listener for BookStoreRecommendView2. When a refresh finishes, it builds the request URL
 * from RECOMMEND_URL and the site type id and fetches it. The parsed JSON goes to the owner's
 * uiHandler as message 0, and a JSON parse failure sends message 3. The load-more and refresh
 * hooks have empty bodies.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.AssetReader;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshEvents;

import org.json.JSONException;
import org.json.JSONObject;

final class ReviewRefreshListener
  implements RefreshEvents
{
  final BookStoreRecommendView2 owner;

  ReviewRefreshListener(BookStoreRecommendView2 owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onLoadMore()
  {
  }

  @Override
  public final void onRefreshFinished() {
    try {
      // For example, a siteTypeId of 5 yields RECOMMEND_URL followed by "?sid=5". The URL is
      // stored on the owner as requestUrl before the fetch.
      this.owner.requestUrl = new StringBuilder(String.valueOf(ApiUrls.RECOMMEND_URL)).append("?sid=").append(this.owner.activity.app.siteTypeId).toString();
      String s = com.jaltelio.QDReader.analytics.HttpHelper.getString(this.owner.activity, AssetReader.readAsset(this.owner.requestUrl));

      // A null response sends no message, so the owner receives neither 0 nor 3.
      if (s != null) {
        JSONObject json = new JSONObject(s);

        Message msg = new Message();
        msg.what = 0;
        msg.obj = json;
        this.owner.uiHandler.sendMessage(msg);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      this.owner.uiHandler.sendEmptyMessage(3);
    }
  }

  @Override
  public final void onRefresh()
  {
  }
}
