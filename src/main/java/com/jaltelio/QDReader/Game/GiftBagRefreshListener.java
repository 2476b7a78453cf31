/*
 * Retries loading gift bags when clicked: the footer text switches to the refreshing tip first,
 * then loadGiftBags starts the load.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class GiftBagRefreshListener implements View.OnClickListener {
	final GameGiftBagViewManage manage;

	GiftBagRefreshListener(GameGiftBagViewManage paramGameGiftBagViewManage) {
		this.manage = paramGameGiftBagViewManage;
	}

	@Override
	public final void onClick(View paramView) {
		GameGiftBagViewManage.getFooterText(this.manage).setText(
				GameGiftBagViewManage.getContext(this.manage).getString(
						R.string.drop_down_to_refresh_list_refreshing_tips));
		this.manage.loadGiftBags();
	}
}
