/*
 * Animation listener that, when the animation ends, sets the layout to GONE if built with hide
 * true and to VISIBLE otherwise; start and repeat do nothing.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

final class VisibilityListener implements  Animation.AnimationListener {

  private final boolean       hide;
  private final LinearLayout layout;

  VisibilityListener(boolean hide, LinearLayout layout) {
    this.hide = hide;
    this.layout = layout;
  }

  @Override
public final void onAnimationEnd(Animation animation) {
	  if (this.hide) {
		  this.layout.setVisibility(View.GONE);
	  } else {
		  this.layout.setVisibility(View.VISIBLE);
	  }
  }

  @Override
public final void onAnimationRepeat(Animation animation){
  }

  @Override
public final void onAnimationStart(Animation animation) {
  }
}
