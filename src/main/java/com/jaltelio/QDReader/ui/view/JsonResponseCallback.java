/*
 * Reports a channel request's progress to the owner's request helper: status 100 on start, 200 on
 * success and -200 on failure. On success it also parses the response string as JSON and posts it
 * to the owner's handler with what 0.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.dao.NetworkCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonResponseCallback extends NetworkCallback 
{
	JsonResponseCallback(BookStoreChannelView channelView) 
	{
		this.owner = channelView;
	}

	@Override
	public final void onFailure(int code) 
	{
		BookStoreChannelView.getRequestHelper(this.owner).setStatus(-200);
	}

	@Override
	public final void onStart() 
	{
		BookStoreChannelView.getRequestHelper(this.owner).setStatus(100);
	}

	@Override
	public final void onSuccess(Object result) 
	{
		BookStoreChannelView.getRequestHelper(this.owner).setStatus(200);
		String str = (String)result;
		try 
		{
			JSONObject json = new JSONObject(str);
			Message message = new Message();
			message.what = 0;
			message.obj = json;
			this.owner.handler.sendMessage(message);
		} 
		catch (JSONException e) 
		{
			// For malformed JSON the error is only printed: the status stays 200 and nothing is
			// posted.
			e.printStackTrace();
		}
	}

	final BookStoreChannelView owner;
}
