/*
 * Handles the network reply for gift bag data. A successful String response is parsed into a
 * JSONObject, stored on the view manager, and sent to the manager's handler as a message with what
 * 1. Error and finish only defer to NetworkCallback.
 */
package com.jaltelio.QDReader.Game;

import android.os.Message;

import com.jaltelio.QDReader.dao.NetworkCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class GiftBagCallback extends NetworkCallback
{
	GiftBagCallback(GameGiftBagViewManage paramManage)
	{
		manage = paramManage;
	}

	@Override
	public final void onError(int paramInt)
	{
		super.onError(paramInt);
	}

	@Override
	public final void onFinish()
	{
		super.onFinish();
	}

	@Override
	public final void onSuccess(Object paramObject)
	{
		super.onSuccess(paramObject);
		try
		{
			GameGiftBagViewManage.setGiftBagData(this.manage, new JSONObject((String)paramObject));
			Message localMessage = new Message();
			localMessage.what = 1;
			localMessage.obj = this.manage.giftBagData;
			GameGiftBagViewManage.getHandler(this.manage).sendMessage(localMessage);
			return;
		}
		catch (JSONException localJSONException)
		{
			// When the response is not valid JSON, the error is only logged and no message reaches
			// the handler.
			localJSONException.printStackTrace();
		}
	}

	final GameGiftBagViewManage manage;
}
