/*
 * Applies load results on the handler's thread for the message view. For message 1 it hides the
 * loading bar. If no JSON arrived, it shows the empty layout; otherwise it stores the data,
 * restores the load-more label and advances the page index.
 */
package com.jaltelio.QDReader.Game;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class LoadMoreHandler extends Handler {
	final GameMessageViewManage manager;
	LoadMoreHandler(GameMessageViewManage manage) {
		manager = manage;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			GameMessageViewManage.getContext(manager);
			GameBaseActivity.hideLayout(GameMessageViewManage.getLoadingBar(manager));
			JSONObject msgData = (JSONObject) message.obj;
			if (msgData == null || msgData.equals("")) {
				GameMessageViewManage.getEmptyLayout(manager).setVisibility(View.VISIBLE);
				GameMessageViewManage.getNoMoreLayout(manager).setVisibility(View.GONE);
				return;
			}
			GameMessageViewManage.getNoMoreLayout(manager).setVisibility(View.VISIBLE);
			GameMessageViewManage.setMessageData(manager, msgData);
			GameMessageViewManage.getLoadMoreText(manager).setText(GameMessageViewManage.getContext(manager).getString(R.string.dianji_jiazai_more));
			// The page index moves only on success, so a failed load asks for the same page again.
			GameMessageViewManage.setPageIndex(manager, GameMessageViewManage.getPageIndex(manager) + 1);
			break;
		}
	}
}
