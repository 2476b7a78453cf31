/*
 * Opens a game's detail page when a hall row is tapped by passing the game id and "gameId" to
 * startActivityWithExtra. It then records the visit with the stats request, which carries the
 * download URL and "ShowGame", and with the page event log.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.Game.download.GameInfo;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.ApiUrls;

final class GameItemClickListener implements View.OnClickListener{
	final GameHallAdapter adapter;
	private final GameInfo item;
	
	GameItemClickListener(GameHallAdapter adapter, GameInfo item){
		
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		
		// The manage is reached through GameHallAdapter.getHallManage because this listener holds
		// only the adapter.
		GameHallAdapter.getHallManage(adapter).startActivityWithExtra (GameHallViewManage.getContext(GameHallAdapter.getHallManage(adapter)), GameDetailActivity.class, item.getGameId (), "gameId");
		
		((GameBaseActivity)GameHallViewManage.getContext(GameHallAdapter.getHallManage(adapter))).requestGameStats(
				item.getGameId(), item.getDownloadUrl(), "", "GameHallViewManage", "GameHallViewManage", 
				"GameDetailActivity", "ShowGame", "");
		((BaseActivity)GameHallViewManage.getContext(GameHallAdapter.getHallManage(adapter))).logPageEvent("GameHallViewManage", item.getGameId(), "", "GameDetailViewMange", "", ((BaseActivity)GameHallViewManage.getContext(GameHallAdapter.getHallManage(adapter))).app.imei);

	}
}
