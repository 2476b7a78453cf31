/*
 * Click listener bound to one GameGiftBagViewManage. Each click reads that manager's context, URL
 * and title at click time, so it launches whatever the manager holds then.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

/**
 * Click handler that launches the game using the gift bag manager's current URL and title. The
 * context must be a GameBaseActivity, otherwise the cast throws.
 */
final class GameGiftBagClickListener implements View.OnClickListener {
	final GameGiftBagViewManage dialog;
	
	GameGiftBagClickListener(GameGiftBagViewManage dialog){
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view) {
		((GameBaseActivity)GameGiftBagViewManage.getContext(dialog)).launchGame(GameGiftBagViewManage.getCurrentUrl(dialog),GameGiftBagViewManage.getCurrentTitle(dialog));
	}
}
