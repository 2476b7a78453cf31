/*
 * Ends the held QDGameActivity when the view it is attached to is clicked, closing that screen.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final QDGameActivity activity;

	FinishClickListener(QDGameActivity paramQDGameActivity) {
		this.activity = paramQDGameActivity;
	}

	@Override
	public final void onClick(View paramView) {
		this.activity.finish();
	}
}
