/*
 * Starts a SlideAnimation on the given layout, with a VisibilityListener that receives the
 * caller's original flag and the layout.
 */
package com.jaltelio.QDReader.ui;

import android.widget.LinearLayout;

/**
 * Shows or hides a bar with a slide; the listener sets the final visibility when the slide ends.
 */
public final class SlideAnimationHelper {
	
	public static void animateLayout(LinearLayout paramLinearLayout,
			boolean paramBoolean) {
		// The flag is inverted because SlideAnimation's second argument means the opposite of this
		// one.
		SlideAnimation localSlideAnimation = new SlideAnimation(
				paramLinearLayout, !paramBoolean);
		localSlideAnimation
				.setAnimationListener(new VisibilityListener(paramBoolean,
						paramLinearLayout));
		// Starting this animation replaces any animation already set on the layout.
		paramLinearLayout.startAnimation(localSlideAnimation);
	}
}
