/*
 * Runnable that posts to the news URL and hands the response to parseNews. It then sends the news
 * result to the manage's handler in a message with what 1.
 */
package com.jaltelio.QDReader.Game;

import android.os.Message;

final class GameNewsLoadTask implements Runnable {
	final GameNewsViewManage manage;

	GameNewsLoadTask(GameNewsViewManage gamenewsviewmanage) {
		this.manage = gamenewsviewmanage;
	}

	@Override
	public final void run() {
		GameNewsViewManage.parseNews(manage,
				GameNewsViewManage.getApiClient(manage).postJson(GameNewsViewManage.getNewsUrlOf(manage), "UTF-8"));

		// The Message is built after parseNews, so obj holds this request's result.
		Message localMessage = new Message();
		localMessage.what = 1;
		localMessage.obj = GameNewsViewManage.getNewsResult(this.manage);
		GameNewsViewManage.getHandler(this.manage).sendMessage(localMessage);

	}
}
