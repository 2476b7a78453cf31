/*
 * Receives the recommend-list reply for a ComicRecommendView. onSuccess reads the Data array from
 * the JSON string. While the shared first-load flag is set, it parses that array, calls
 * showWifiWarning and then clears the flag. Errors are only logged, and any exception in these
 * steps is printed and skips the steps after it.
 */
package com.jaltelio.QDReader.ui.view;

import android.util.Log;

import com.jaltelio.QDReader.dao.NetworkCallback;
import com.jaltelio.QDReader.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

final class RecommendResponseHandler extends NetworkCallback
{
	final ComicRecommendView outer;
	RecommendResponseHandler(ComicRecommendView comicRecommendView)
	{
		outer = comicRecommendView;
	}
	@Override
	public void onError(int paramInt)
	{
		super.onError(paramInt);
		Logger.log("error");
	}
	@Override
	public void onSuccess(Object paramObject)
	{
		super.onSuccess(paramObject);
		try
		{
			JSONArray localJSONArray = new JSONObject((String)paramObject).getJSONArray("Data");
			Log.i("Dataagain???", localJSONArray.toString());
			// clearFirstLoad runs only after parsing succeeds, so a failed parse leaves the flag
			// set for a later reply.
			if (ComicRecommendView.isFirstLoad())
			{
				outer.parseData(localJSONArray);
				ComicRecommendView.showWifiWarning(outer);
				ComicRecommendView.clearFirstLoad();
			}
			return;
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}
}
