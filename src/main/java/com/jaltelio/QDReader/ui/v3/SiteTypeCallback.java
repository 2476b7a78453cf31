package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.ui.v3.view.RecommendDataListener;

import org.json.JSONObject;

/**
 * Posts each loaded recommendation JSON to the activity's tabsHandler as message 0, with the JSON
 * in obj, so that handler processes it on its own thread.
 */
final class SiteTypeCallback implements RecommendDataListener
{
	final BookStore_SiteType_Activity activity;

	SiteTypeCallback(final BookStore_SiteType_Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onDataLoaded(final JSONObject jsonObject)
	{
		final Message msg = new Message();
		msg.what = 0;
		msg.obj = jsonObject;
		this.activity.tabsHandler.sendMessage(msg);
	}
}
