/*
 * Opens the main group screen and finishes the intro, so pressing back from the main screen does
 * not return here.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

final class IntroEnterClickListener implements View.OnClickListener {
	final IntroActivity activity;

	IntroEnterClickListener(IntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, MainGroupActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
