/*
 * Feeds every touch to the activity's gesture detector and returns false, so the touched view
 * still handles the event itself.
 */
package com.jaltelio.QDReader.ui;

import android.view.MotionEvent;
import android.view.View;

final class HtmlReadTouchListener implements View.OnTouchListener {
	final HtmlReadActivity activity;

	HtmlReadTouchListener(HtmlReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		activity.gestureDetector.onTouchEvent(event);
		return false;
	}
}
