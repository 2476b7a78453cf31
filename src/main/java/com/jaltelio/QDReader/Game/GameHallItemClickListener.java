/*
 * Reacts to taps on game hall list entries by opening the entry's target and recording the tap for
 * statistics. The tapped position indexes the manager's item list directly, so that list must
 * match what the adapter shows.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BrowserActivity;

final class GameHallItemClickListener implements
		AdapterView.OnItemClickListener {
	final GameHallViewManage manage;

	GameHallItemClickListener(GameHallViewManage paramGameHallViewManage) {
		this.manage = paramGameHallViewManage;
	}

	// Type "0" opens the target as a web page, type "1" opens the game detail page
	@Override
	public final void onItemClick(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// Types other than 0 and 1 fall through with no navigation and no statistics.
		if (GameHallViewManage.getItemList(this.manage).get(paramInt).getType()
				.equals("0")) {
			// The context must be both a GameBaseActivity and a BaseActivity for the casts that
			// follow; otherwise a ClassCastException is thrown after the activity has already been
			// started.
			this.manage.startActivityWithExtra(GameHallViewManage
					.getContext(this.manage), BrowserActivity.class,
					GameHallViewManage.getItemList(this.manage).get(paramInt)
							.getTarget(), "Url");
			((GameBaseActivity) GameHallViewManage.getContext(this.manage))
					.requestGameStats(GameHallViewManage.getItemList(this.manage)
							.get(paramInt).getTarget(), "", "",
							"GameHallViewManage", "GameHallViewManage", "advertisement", "",
							"");
			((BaseActivity) GameHallViewManage.getContext(this.manage))
					.logEvent("GameHallViewManage", GameHallViewManage
							.getItemList(this.manage).get(paramInt).getTarget(),
							"", "advertisement", "",
							((BaseActivity) GameHallViewManage
									.getContext(this.manage)).app.imei);
		}

		else if (GameHallViewManage.getItemList(this.manage).get(paramInt).getType()
				.equals("1")) {
			// Same statistics and event calls as the web branch, with the target passed as the
			// game id instead.
			this.manage.startActivityWithExtra(GameHallViewManage
					.getContext(this.manage), GameDetailActivity.class,
					GameHallViewManage.getItemList(this.manage).get(paramInt)
							.getTarget(), "gameId");
			((GameBaseActivity) GameHallViewManage.getContext(this.manage))
					.requestGameStats(GameHallViewManage.getItemList(this.manage)
							.get(paramInt).getTarget(), "", "",
							"GameHallViewManage", "GameHallViewManage", "advertisement", "",
							"");
			((BaseActivity) GameHallViewManage.getContext(this.manage))
					.logEvent("GameHallViewManage", GameHallViewManage
							.getItemList(this.manage).get(paramInt).getTarget(),
							"", "advertisement", "",
							((BaseActivity) GameHallViewManage
									.getContext(this.manage)).app.imei);
		}
	}
}
