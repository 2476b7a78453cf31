/*
 * An animation listener for MenuScrollListener's view. It makes the menu container visible as soon
 * as an animation starts, so that animation plays on a shown view. The end and repeat events do
 * nothing.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.view.View;
import android.view.animation.Animation;

final class ShowOnStartListener implements Animation.AnimationListener {

	final MenuScrollListener owner;
	ShowOnStartListener(MenuScrollListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		MenuScrollListener.getOwner(owner).menuContainer.setVisibility(View.VISIBLE);
	}

}
