/*
 * Click handler that sets the manage's header text to the refreshing tip string and then calls
 * loadMessages to fetch the game messages again.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class GameMessageRefreshClickListener implements View.OnClickListener {
	final GameMessageViewManage manage;

	GameMessageRefreshClickListener(GameMessageViewManage gamemessageviewmanage) {
		this.manage = gamemessageviewmanage;
	}

	@Override
	public final void onClick(View view) {
		GameMessageViewManage.getHeaderText(this.manage).setText(
				GameMessageViewManage.getActivity(this.manage).getString(
						R.string.drop_down_to_refresh_list_refreshing_tips));
		this.manage.loadMessages();
	}
}
