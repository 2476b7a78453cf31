/*
 * Gesture listener for a VerticalScrollView that claims a scroll only when it is mainly vertical,
 * and then tells the view through setFlingDetected.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	final VerticalScrollView view;

	private ScrollGestureListener(VerticalScrollView target) {
		this.view = target;
	}

	ScrollGestureListener(VerticalScrollView target, byte unused) {
		this(target);
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
		// Ties count as horizontal: with dx 5, a dy of 5 is not claimed but a dy of 6 is.
		boolean isVertical = Math.abs(dy) > Math.abs(dx);
		if (isVertical) {
			VerticalScrollView.setFlingDetected(view);
		}
		return isVertical;
	}
}
