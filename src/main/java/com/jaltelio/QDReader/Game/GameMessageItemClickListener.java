/*
 * Click listener for one row of MessageListAdapter. Each click builds a news URL from the row's id
 * and opens BrowserActivity on it through the GameMessageViewManage context. It then reports the
 * click twice: once as game stats and once as a page event.
 */
package com.jaltelio.QDReader.Game;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.Game.download.GameMsgInfo;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BrowserActivity;

/**
 * Click handler for one row of the game message list; it opens that message's news page in the
 * in-app browser and records the visit.
 */
final class GameMessageItemClickListener implements View.OnClickListener {
	/**
	 * Row index into the manager's message list, read again at click time.
	 */
	private final int position;
	private final GameMsgInfo task;
	final MessageListAdapter adapter;

	GameMessageItemClickListener(MessageListAdapter listAdapter, int i, GameMsgInfo item) {
		adapter = listAdapter;
		position = i;
		task = item;
	}

	@Override
	public final void onClick(View view) {
		// The news id is read from the manager's current message list at this position, while the
		// stats below use the task captured at construction, so the two can differ if the list
		// changed.
		String url = ApiUrls.GAME_NEWS_INFO_URL + "?nid="
				+ ((GameMsgInfo) GameMessageViewManage.getMessageList(MessageListAdapter.getManage(adapter)).get(position)).getId();

		// The manager's context starts the activity, and it is later cast to both GameBaseActivity
		// and BaseActivity, so it must be both.
		Intent intent = new Intent(GameMessageViewManage.getContext(MessageListAdapter.getManage(adapter)), BrowserActivity.class);
		// The key "Url" carries the page address; for example, an id of 42 gives
		// GAME_NEWS_INFO_URL followed by "?nid=42".
		intent.putExtra("Url", url);
		// The browser is asked to hide its bottom bar for news pages.
		intent.putExtra("isShowBottom", false);
		// The browser is started before the stats are sent, so a failure while reporting does not
		// stop the page from opening.
		GameMessageViewManage.getContext(MessageListAdapter.getManage(adapter)).startActivity(intent);

		((GameBaseActivity) GameMessageViewManage.getContext(MessageListAdapter.getManage(adapter))).requestGameStats(task.getId(), "", "",
				"GameMessageViewManage", "GameMessageViewManage", "BrowserActivity", "", "");
		((BaseActivity) GameMessageViewManage.getContext(MessageListAdapter.getManage(adapter))).logPageEvent(
				"GameMessageViewManage", task.getId(), "", "BrowserActivity", "",
				((BaseActivity) GameMessageViewManage.getContext(MessageListAdapter.getManage(adapter))).app.imei);

	}

}
