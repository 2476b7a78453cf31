/*
 * Maps network callbacks to a status on the host's request task; on success it parses the response
 * text as JSON and posts it to the host's handler as message 0.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.dao.NetworkCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class RequestCallback extends NetworkCallback
{
	final BookStoreRecommendView host;

	RequestCallback(BookStoreRecommendView bookstorerecommendview)
	{
		super();
		host = bookstorerecommendview;
	}

	@Override
	public final void onCancel()
	{
		host.getRequestTask().setStatus(100);
	}

	@Override
	public final void onError(int paramInt)
	{
		host.getRequestTask().setStatus(-200);
	}

	@Override
	public final void onSuccess(Object paramObject)
	{
		// Set before parsing, so a malformed body still leaves status 200 and sends no message.
		host.getRequestTask().setStatus(200);
		try
		{
			JSONObject localJSONObject = new JSONObject((String)paramObject);
			Message localMessage = new Message();
			localMessage.what = 0;
			localMessage.obj = localJSONObject;
			host.handler.sendMessage(localMessage);
		}
		catch (JSONException localJSONException)
		{
			localJSONException.printStackTrace();
		}
	}
}
