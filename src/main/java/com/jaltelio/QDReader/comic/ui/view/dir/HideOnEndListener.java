/*
 * An animation listener that reaches the menu's owner through MenuScrollListener.getOwner and sets
 * its menuContainer to GONE when the animation ends. Start and repeat events do nothing.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the directory's menu once its exit animation has run.
 */
final class HideOnEndListener implements Animation.AnimationListener {
	final MenuScrollListener owner;

	HideOnEndListener(MenuScrollListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Hiding at the end rather than at the start lets the exit animation play on a view that
		// is still visible.
		MenuScrollListener.getOwner(owner).menuContainer.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
