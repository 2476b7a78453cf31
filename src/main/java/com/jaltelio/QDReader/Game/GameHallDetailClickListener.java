/*
 * Click listener for one GameInfo row of GameHallAdapter. Every click reaches its context through
 * the adapter's GameHallViewManage, and that context must be both a GameBaseActivity and a
 * BaseActivity for the casts to pass.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.Game.download.GameInfo;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.ui.BaseActivity;

/**
 * Opens the detail screen for one ad item, then records a stats event and opens the browser view
 * for the same game id.
 */
final class GameHallDetailClickListener implements 
View.OnClickListener {

	final GameHallAdapter owner;
	private final GameInfo item;

	GameHallDetailClickListener(GameHallAdapter GameHallAdapter,
			GameInfo item) {
		owner = GameHallAdapter;
		this.item = item;
	}

	/**
	 * The click runs three steps in order: it starts GameDetailActivity with the game id, requests
	 * game stats with the id, the name and fixed screen labels, then logs an event with the id and
	 * the app's imei.
	 */
	@Override
	public final void onClick(View v) {
		// The game id is passed as the extra under the key "gameId".
		GameHallAdapter.getHallManage(owner).startActivityWithExtra(GameHallViewManage
				.getContext(GameHallAdapter.getHallManage(owner)), GameDetailActivity.class, item
				.getGameId(), "gameId");
		((GameBaseActivity) GameHallViewManage
				.getContext(GameHallAdapter.getHallManage(owner))).requestGameStats(item.getGameId(), item
				.getName(), "", "GameHallViewManage", "GameHallViewManage",
				"GameDetailActivity", "ShowGame", "");
		((BaseActivity) GameHallViewManage
				.getContext(GameHallAdapter.getHallManage(owner))).logEvent("GameHallViewManage",
				item.getGameId(), "", "GameDetailViewMange", "", ((BaseActivity) GameHallViewManage
						.getContext(GameHallAdapter.getHallManage(owner))).app.imei);
	}
}
