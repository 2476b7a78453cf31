package com.jaltelio.QDReader.Game;

import android.os.Message;

/**
 * Runs the gift list request, keeps the response as the gift bag data, and posts the gift bag
 * data with what 1.
 */
final class GameGiftBagLoadTask implements Runnable {
	final GameGiftBagViewManage manage;

	GameGiftBagLoadTask(GameGiftBagViewManage gamegiftbagviewmanage) {
		this.manage = gamegiftbagviewmanage;
	}

	@Override
	public final void run() {
		// 调用http请求接口查询游戏礼包

		GameGiftBagViewManage.setGiftBagData(this.manage,
				GameGiftBagViewManage.getApiClient(this.manage).postJson(GameGiftBagViewManage.getGiftListUrl(this.manage),
						"UTF-8"));

		// Sent after processing so obj reflects this response.
		Message localMessage = new Message();
		localMessage.what = 1;
		localMessage.obj = GameGiftBagViewManage.getGiftBagData(this.manage);
		GameGiftBagViewManage.getHandler(this.manage).sendMessage(localMessage);

	}
}
