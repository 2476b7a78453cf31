/*
 * Gesture listener for the reading screen that acts only on single taps. A tap inside the central
 * ninth of the display calls exitToMain when the SettingPopMenu setting is missing or "0". Every
 * callback returns false, so no gesture is consumed.
 */
package com.jaltelio.QDReader.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.SettingItem;

final class HtmlReadGestureListener implements
		GestureDetector.OnGestureListener {
	final HtmlReadActivity activity;

	HtmlReadGestureListener(HtmlReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		// The bounds use integer division; with a 720-pixel width the tap's x must fall strictly
		// between 240 and 480.
		if (e.getX() > activity.displayWidth / 3
				&& e.getX() < activity.displayWidth / 3 * 2
				&& e.getY() > activity.displayHeight / 3
				&& e.getY() < activity.displayHeight / 3 * 2) {

			SettingItem setting = BookDao.getSetting("SettingPopMenu");
			if (setting == null || setting.value.equalsIgnoreCase("0")) {
				activity.exitToMain();
			}
		}
		return false;
	}
}
