/*
 * Posts a JSON request to the URL built by GameDetailViewManage.buildRequestUrl and passes the
 * reply to the manage's handler.
 */
package com.jaltelio.QDReader.Game;

import android.os.Message;

import org.json.JSONObject;

final class JsonParseTask implements Runnable {

	final GameDetailViewManage manage;
	
	private final String requestJson;
	
	JsonParseTask(GameDetailViewManage manage, String jsonStr){
		
		this.manage = manage;
		requestJson = jsonStr;
		
	}
	
	@Override
	public final void run() {
		JSONObject json = GameDetailViewManage.getClient(manage).postJson(GameDetailViewManage.buildRequestUrl(requestJson), "UTF-8");
		Message msg = new Message();
		// Code 4 marks this message as carrying the post reply, and whatever postJson returned
		// goes into obj.
		msg.what = 4;
		msg.obj = json;
		GameDetailViewManage.getHandler(manage).sendMessage (msg);
	}
}
