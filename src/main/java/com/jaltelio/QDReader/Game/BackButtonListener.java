/*
 * Closes the game detail screen when its back button is clicked, by finishing the activity it was
 * built with.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

/** The back button of a game's detail screen. */
final class BackButtonListener implements View.OnClickListener {
	final GameDetailActivity activity;

	BackButtonListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
