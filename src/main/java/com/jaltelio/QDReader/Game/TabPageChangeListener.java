/*
 * Reacts to tab switches in the game detail pager. For each of its three pages it fetches a tab
 * string and refreshes the news or gift bag view with the current game's id and name when that
 * view exists. It also sends a stats request and a page event that name that page's view class.
 * Any position then becomes the stored tab index and gets a new cursor indicator.
 */
package com.jaltelio.QDReader.Game;

import android.support.v4.view.ViewPager;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.TabIndicatorView;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	TabPageChangeListener(GameDetailActivity gamedetailactivity) {
		activity = gamedetailactivity;
	}

	@Override
	public final void onPageScrollStateChanged(int i) {
	}

	@Override
	public final void onPageScrolled(int i, float f, int j) {
	}

	@Override
	public final void onPageSelected(int pos) {
		if (pos == 0) {
			activity.getStringRes(0);
			((GameBaseActivity) GameDetailActivity.getContext(activity)).requestGameStats("", "", "", "GameDetailActivity",
					"GameDetailActivity", "GameDetailViewManage", "", "");
			((BaseActivity) GameDetailActivity.getContext(activity)).logPageEvent("GameDetailActivity", "", "",
					"GameDetailViewManage", "", ((BaseActivity) GameDetailActivity.getContext(activity)).app.imei);
		} else if (pos == 1) {
			activity.getStringRes(1);
			// The news view may not be set yet, so it is refreshed only when present; the stats
			// calls run either way.
			if (GameDetailActivity.getNewsViewManage(activity) != null)
				GameDetailActivity.getNewsViewManage(activity).updateGame(GameDetailActivity.getDetailViewManage(activity).getGameId(),
						GameDetailActivity.getDetailViewManage(activity).getGameName());

			((GameBaseActivity) GameDetailActivity.getContext(activity)).requestGameStats("", "", "", "GameDetailActivity",
					"GameDetailActivity", "GameNewsViewManage", "", "");
			((BaseActivity) GameDetailActivity.getContext(activity)).logPageEvent("GameDetailActivity", "", "",
					"GameNewsViewManage", "", ((BaseActivity) GameDetailActivity.getContext(activity)).app.imei);
		} else if (pos == 2) {
			activity.getStringRes(2);
			if (GameDetailActivity.getGiftBagViewManage(activity) != null) {
				GameDetailActivity.getGiftBagViewManage(activity).setUrlAndTitle(GameDetailActivity.getDetailViewManage(activity).getGameId(),
						GameDetailActivity.getDetailViewManage(activity).getGameName());
			}
			((GameBaseActivity) GameDetailActivity.getContext(activity)).requestGameStats("", "", "", "GameDetailActivity",
					"GameDetailActivity", "GameGiftBagViewManage", "", "");
			((BaseActivity) GameDetailActivity.getContext(activity)).logPageEvent("GameDetailActivity", "", "",
					"GameGiftBagViewManage", "", ((BaseActivity) GameDetailActivity.getContext(activity)).app.imei);
		}
		// Runs for every position, including any outside 0 to 2, which skip the logging above.
		GameDetailActivity.setTabIndex(activity, pos);
		// The 3 matches the three pages handled above, and pos is the slot the indicator marks.
		GameDetailActivity.setTabCursor(activity, new TabIndicatorView(activity, GameDetailActivity.getCursorImage(activity),
				3, pos));
	}

	final GameDetailActivity activity;
}
