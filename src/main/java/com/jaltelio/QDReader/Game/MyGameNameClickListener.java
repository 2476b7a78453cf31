/*
 * Click listener bound to one row's GameItemViewHolder, position and GameInfo. It toggles that
 * row's moreLayout and keeps manage.selectedPosition in step, with -1 meaning no row is selected.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.Game.download.GameInfo;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.SlideAnimationHelper;

/**
 * Same toggle as the other row listener: selection, row update, layout toggle, stats when opening.
 */
final class MyGameNameClickListener implements View.OnClickListener {
	final MyGameViewManage manage;
	private final GameItemViewHolder holder;
	private final int position;
	private final GameInfo item;

	MyGameNameClickListener(MyGameViewManage mygameviewmanage,
			GameItemViewHolder gameitemviewholder, int i,
			GameInfo downloadtask) {
		this.manage = mygameviewmanage;
		this.holder = gameitemviewholder;
		this.position = i;
		this.item = downloadtask;
	}

	@Override
	public final void onClick(View view) {
		// A shown layout clears the selection to -1; otherwise this row's position becomes
		// selected.
		if (holder.moreLayout.isShown()) {
			manage.selectedPosition = -1;

			SlideAnimationHelper.animateLayout(this.holder.moreLayout, true);
		} else {
			manage.selectedPosition = position;
			// The row is refreshed from the item before the layout slides open, so the opened
			// panel shows the item's current state.
			MyGameViewManage.updateItemView(manage, holder, item);
			// Stats are sent only when opening. Unlike MyGameRowClickListener, this passes the
			// item's stats param rather than its name, and logs through logEvent rather than
			// logPageEvent.
			SlideAnimationHelper.animateLayout(this.holder.moreLayout, false);

			((GameBaseActivity) MyGameViewManage.getGameContext(this.manage)).requestGameStats(
					this.item.getGameId(), this.item.getStatsParam(), "",
					"MyGameViewManage", "MyGameViewManage", "",
					"viewHold.moreLayout", "");

			((BaseActivity) MyGameViewManage.getGameContext(this.manage)).logEvent(
					"MyGameViewManage", this.item.getGameId(),
					"",
					"viewHold.moreLayout", "",
					((BaseActivity) MyGameViewManage.getGameContext(this.manage)).app
							.imei);
		}
		// Applied after either branch so all holders follow the current selectedPosition.
		MyGameViewManage.animateHolders(this.manage);
	}
}
