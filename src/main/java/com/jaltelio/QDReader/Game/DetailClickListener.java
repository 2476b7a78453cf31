/*
 * Forwards every click on a view it is attached to into GameDetailViewManage.handleClick, passing
 * the owning manager and the clicked view.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

final class DetailClickListener implements View.OnClickListener {
	final GameDetailViewManage manage;

	DetailClickListener(GameDetailViewManage paramGameDetailViewManage) {
		this.manage = paramGameDetailViewManage;
	}

	@Override
	public final void onClick(View paramView) {
		GameDetailViewManage.handleClick(this.manage, paramView);
	}
}
