/*
 * Opens the message list of the manager it was built with on every click.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

final class GameMessageClickListener implements View.OnClickListener {

	final GameMessageViewManage manage;

	GameMessageClickListener(GameMessageViewManage GameMessageview) {
		manage = GameMessageview;
	}

	@Override
	public final void onClick(View v) {
		GameMessageViewManage.openMessages(manage);
	}

}
