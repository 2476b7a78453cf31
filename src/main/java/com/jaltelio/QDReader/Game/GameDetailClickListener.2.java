package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.Game.entity.AdHandler;
import com.jaltelio.QDReader.config.ApiUrls;
import com.jaltelio.QDReader.ui.BaseActivity;

/**
 * Opens the detail screen for one ad item, then records a stats event and opens the browser view
 * for the same game id.
 */
final class GameDetailClickListener implements 
View.OnClickListener {

	final GameHallAdapter owner;
	private final AdHandler item;

	GameDetailClickListener(GameHallAdapter GameHallAdapter,
			AdHandler item) {
		owner = GameHallAdapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		// The game id is passed as the extra under the key "gameId".
		GameHallAdapter.getHallManage(owner).startActivityWithExtra(GameHallViewManage
				.getContext(GameHallAdapter.getHallManage(owner)), GameDetailActivity.class, item
				.getGameId(), "gameId");
		((GameBaseActivity) GameHallViewManage
				.getContext(GameHallAdapter.getHallManage(owner))).requestGameStats(item.getGameId(), item
				.getName(), "", "GameHallViewManage", "GameHallViewManage",
				ApiUrls.ad, "ShowGame", "");
		((BaseActivity) GameHallViewManage
				.getContext(GameHallAdapter.getHallManage(owner))).openInBrowser("GameHallViewManage",
				item.getGameId(), "", "GameDetailViewMange", "", ((BaseActivity) GameHallViewManage
						.getContext(GameHallAdapter.getHallManage(owner))). giftBagText.text);
	}
}
