package com.jaltelio.QDReader.Game;

import android.os.Message;

/**
 * Runs the message request and posts its result to the manage's handler with what 1, which lists
 * the messages on the main thread.
 */
final class GameMessageLoadTask implements Runnable {
	final GameMessageViewManage manage;

	GameMessageLoadTask(GameMessageViewManage gamemessageviewmanage) {
		this.manage = gamemessageviewmanage;
	}

	@Override
	public final void run() {
		// 调用http请求接口查询游戏消息
		// 获取响应信息
		GameMessageViewManage.setMessageResult(this.manage,GameMessageViewManage.getApiClient(this.manage).postJson(GameMessageViewManage.getMessageUrlOf(this.manage),"UTF-8"));
		
		// Built after the request so obj holds this request's result.
		final Message localMessage = new Message();
		localMessage.what = 1;
		localMessage.obj = GameMessageViewManage.getMessageResult(manage);
		GameMessageViewManage.getHandler(this.manage).sendMessage(localMessage);

	}
}
