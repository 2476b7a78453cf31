/*
 * Click handler for a row in the my-games list that opens or closes the row's moreLayout. It sets
 * the manage's selectedPosition to this row's position when opening and to -1 when closing. After
 * either branch it calls animateHolders on the manage.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.Game.download.GameInfo;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.SlideAnimationHelper;

final class MyGameItemClickListener implements View.OnClickListener {
	private final GameItemViewHolder holder;
	final MyGameViewManage manage;
	private final GameInfo item;
	private final int position;

	MyGameItemClickListener(MyGameViewManage mygameviewmanage,
			GameItemViewHolder gameitemviewholder, int i, GameInfo downloadtask) {
		this.manage = mygameviewmanage;
		this.holder = gameitemviewholder;
		this.position = i;
		this.item = downloadtask;

	}

	@Override
	public final void onClick(View view) {
		// A shown moreLayout means this row is open, so the click closes it.
		if (holder.moreLayout.isShown()) {
			manage.selectedPosition = -1;
			SlideAnimationHelper.animateLayout(holder.moreLayout, true);
		} else {
			// When opening, the row is refreshed from its GameInfo before it slides open. The
			// click is then reported through requestGameStats and logEvent with the game id.
			manage.selectedPosition = position;
			MyGameViewManage.updateItemView(this.manage, this.holder, this.item);
			SlideAnimationHelper.animateLayout(holder.moreLayout, false);
			((GameBaseActivity) MyGameViewManage.getGameContext(this.manage)).requestGameStats(
					item.getGameId(), item.getStatsParam(), "",
					"MyGameViewManage", "MyGameViewManage", "",
					"viewHold.moreLayout", "");
			((BaseActivity) MyGameViewManage.getGameContext(this.manage)).logEvent(
					"MyGameViewManage", item.getGameId(),
					"",
					"viewHold.moreLayout", "",
					((BaseActivity) MyGameViewManage.getGameContext(this.manage)).app.imei);
		}
		// This runs in both branches, after selectedPosition has been updated.
		MyGameViewManage.animateHolders(this.manage);
	}
}
