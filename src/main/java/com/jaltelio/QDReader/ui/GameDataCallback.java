/*
 * Network callback for game data. On success it parses the result's string form as a JSON object
 * and hands it to the recharge activity's loadGameInfo. Start and progress events only pass
 * through to the base class.
 */
package com.jaltelio.QDReader.ui;
import com.jaltelio.QDReader.dao.NetworkCallback;

import com.jaltelio.QDReader.AppDataCenter;

import org.json.JSONException;
import org.json.JSONObject;

final class GameDataCallback extends com.jaltelio.QDReader.dao.NetworkCallback {

	// Constructor
	GameDataCallback(GameRechargeActivity gameRechargeActivity)
	{
		super();
		activity = gameRechargeActivity;
	}

	// Instance field
	final GameRechargeActivity activity;

	// Callback from NetworkCallback
	@Override
	public final void onProgress(int i)
	{
		super.onProgress(i);
	}

	// Callback from NetworkCallback
	@Override
	public final void onSuccess(Object obj)
	{
		super.onSuccess(obj);
		try
		{
			// Using toString accepts any result type, but a null result throws
			// NullPointerException, which the catch does not cover. Malformed JSON is printed, and
			// loadGameInfo is then skipped.
			JSONObject jsonobj = new JSONObject(obj.toString());

			activity.loadGameInfo(activity, jsonobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// Callback from NetworkCallback
	@Override
	public final void onStart()
	{
		super.onStart();
	}
}
