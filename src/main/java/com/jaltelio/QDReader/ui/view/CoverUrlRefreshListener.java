/*
 * Only onRefreshFinished does any work; the load-more and refresh callbacks are empty. It builds
 * the owner's requestUrl, fetches the page through HttpHelper and sends the parsed JSON to
 * uiHandler as message 1. A parse failure sends empty message 2 instead.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshEvents;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.AssetReader;

import org.json.JSONException;
import org.json.JSONObject;

final class CoverUrlRefreshListener implements RefreshEvents
{
	final BookStoreCompleteView owner;

	@Override
	public final void onLoadMore()
	{
	}

	@Override
	public final void onRefreshFinished()
	{
	    // The URL is rebuilt and stored on the owner at every call. For example, siteTypeId 2 and
	    // tabKey 5 give FINISH_DATA_URL + "?sid=2&siteId=5".
	    owner.requestUrl = String.valueOf(ApiUrls.FINISH_DATA_URL) + "?sid=" + owner.activity.app.siteTypeId + "&" + "siteId" + "=" + owner.tabKey;
	    String pageContent = com.jaltelio.QDReader.analytics.HttpHelper.getString(owner.activity, AssetReader.load(owner.requestUrl));
	    // A null response sends no message at all, so the handler gets neither 1 nor 2.
	    if (pageContent != null)
	    {
	        try
	        {
	            JSONObject jsonObject = new JSONObject(pageContent);
	            Message msg = new Message();
	            msg.what = 1;
        		msg.obj = jsonObject;
        		owner.uiHandler.sendMessage(msg);
	        }
	        catch (JSONException e) {
	            e.printStackTrace();
                owner.uiHandler.sendEmptyMessage(2);
	        }
	    }
	}

	@Override
	public final void onRefresh()
	{
	}

	CoverUrlRefreshListener(BookStoreCompleteView completeView)
	{
		owner = completeView;
	}

}
