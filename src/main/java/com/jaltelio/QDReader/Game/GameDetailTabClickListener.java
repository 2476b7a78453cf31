/*
 * Switches the game detail activity to its second pager page and records the switch, giving
 * "GameNewsViewManage" as the target to both the stats request and the page event log.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.ui.BaseActivity;

final class GameDetailTabClickListener implements View.OnClickListener {

	final GameDetailActivity activity;
	
	GameDetailTabClickListener(GameDetailActivity activity){
		
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		
		activity.getStringRes (1);
		// Page indexes start at zero, so 1 is the second page, and true animates the scroll.
		GameDetailActivity.getViewPager(activity).setCurrentItem(1, true);
		
		((GameBaseActivity)GameDetailActivity.getContext(activity)).requestGameStats("", "", "", 
				"GameDetailActivity", "GameDetailActivity", "GameNewsViewManage", "", "");
		((BaseActivity)GameDetailActivity.getContext(activity)).logPageEvent("GameDetailActivity", "", "", "GameNewsViewManage", "", ((BaseActivity)GameDetailActivity.getContext(activity)).app.imei);
	}
}
