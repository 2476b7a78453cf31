/*
 * Touch listener that dismisses the fourth guide popup through the bookshelf activity.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the fourth guide overlay closes it.
 */
final class GuidePopup04TouchListener implements View.OnTouchListener {
	final BooksViewActivity activity;

	GuidePopup04TouchListener(BooksViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP)
			activity.dismissGuidePopup04();
		// Every touch event is consumed, so views under the overlay receive nothing while it
		// shows.
		return true;
	}
}
