/*
 * Click handler for GameDetailActivity that moves its view pager to the first page with a smooth
 * scroll. It then reports the click twice, through requestGameStats and through logEvent, and
 * passes the app's imei to the latter.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.ui.BaseActivity;

final class GameDetailActivityClickListener implements View.OnClickListener {
	final GameDetailActivity activity;

	GameDetailActivityClickListener(GameDetailActivity gamedetailactivity) {
		this.activity = gamedetailactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.getStringRes(0);
		GameDetailActivity.getViewPager(this.activity).setCurrentItem(0, true);
		((GameBaseActivity) GameDetailActivity.getContext(this.activity)).requestGameStats("", "",
				"", "GameDetailActivity", "GameDetailActivity",
				"GameDetailViewManage", "", "");

		((BaseActivity) GameDetailActivity.getContext(activity)).logEvent(
				"GameDetailActivity", "", "", "GameDetailViewManage", "",
				((BaseActivity) GameDetailActivity.getContext(activity)).app
						.imei);
	}
}
