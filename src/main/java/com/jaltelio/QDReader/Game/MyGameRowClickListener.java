/*
 * Click listener for a whole row of the my-games list. It expands or collapses the row's
 * moreLayout and records the position in manager.selectedPosition, using -1 when collapsed. On
 * expand it also sends game stats and a page event through the manager's context.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.Game.download.GameInfo;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.SlideAnimationHelper;

final class MyGameRowClickListener implements View.OnClickListener {
	private final GameItemViewHolder holder;
	private final int position;
	/**
	 * The row's GameInfo, captured when the row was bound, and used both for the row refresh and
	 * for the stats.
	 */
	private final GameInfo task;

	final MyGameViewManage manager;

	MyGameRowClickListener(MyGameViewManage manage, GameItemViewHolder viewHolder, int i, GameInfo downloadTask) {
		manager = manage;
		holder = viewHolder;
		position = i;
		task = downloadTask;
	}

	@Override
	public final void onClick(View view) {
		// Collapse the expanded item, otherwise expand this one
		if (holder.moreLayout.isShown()) {
			// Collapsing resets the selection first, so animateHolders at the end sees no row
			// selected.
			manager.selectedPosition = -1;
			SlideAnimationHelper.animateLayout(holder.moreLayout, true);
		} else {
			// Example: tapping a closed row 3 sets selectedPosition to 3 before the refresh and
			// the animation.
			manager.selectedPosition = position;
			// The row is refreshed with its task's current state before it is shown.
			MyGameViewManage.updateItemView(manager, holder, task);
			// The boolean passed here is the inverse of the intended visibility: true collapses,
			// false expands.
			SlideAnimationHelper.animateLayout(holder.moreLayout, false);

			((GameBaseActivity) MyGameViewManage.getGameContext(manager)).requestGameStats(task.getGameId(), task.getGameName(), "", "MyGameViewManage",
					"MyGameViewManage", "", "viewHold.moreLayout", "");
			((BaseActivity) MyGameViewManage.getGameContext(manager)).logPageEvent("MyGameViewManage", task.getGameId(), "",
					"viewHold.moreLayout", "", ((BaseActivity) MyGameViewManage.getGameContext(manager)).app.imei);
		}
		// Runs after either branch so the other rows animate to match the new selection.
		MyGameViewManage.animateHolders(manager);
	}

}
