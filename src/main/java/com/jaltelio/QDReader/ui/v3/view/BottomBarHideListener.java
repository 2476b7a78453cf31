/*
 * Listens to the bottom bar's exit animation and hides the bar only once it ends, so the slide-out
 * can play fully before the bar goes away.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the browser bottom bar's exit animation: the bar is hidden until the page is touched
 * again (ShowOnTouchListener).
 */
final class BottomBarHideListener implements Animation.AnimationListener {
    final BrowserView owner;

    BottomBarHideListener(BrowserView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE also gives the bar's space back to the rest of the layout.
        owner.bottomBar.setVisibility(View.GONE);
    }
}
