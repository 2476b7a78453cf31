/*
 * Skip handler that goes straight to the main group screen and finishes the intro, the same path
 * the enter button takes.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

final class IntroSkipClickListener implements View.OnClickListener {
	final IntroActivity activity;

	IntroSkipClickListener(IntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, MainGroupActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
