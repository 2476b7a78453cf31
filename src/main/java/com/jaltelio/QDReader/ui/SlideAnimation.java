/*
 * Slides a LinearLayout vertically over 200 ms by animating its bottom margin, and hides it
 * afterwards when it slid out.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public final class SlideAnimation extends Animation {

	private boolean                 finished;
	private int                   fromMargin;
	private boolean               hideOnEnd;
	private LinearLayout.LayoutParams params;
	private LinearLayout           layout;
	private int                     toMargin;

	public SlideAnimation(LinearLayout slider, boolean hide) {
		finished = false;
		hideOnEnd = false;
		setInterpolator(new AccelerateDecelerateInterpolator());
		setDuration(200L);
		layout = slider;
		params = (LinearLayout.LayoutParams) layout.getLayoutParams();
		fromMargin = 0;
		toMargin = 0;
		//如果隐藏
		if (hide) {
			fromMargin = -layout.getHeight();
		}else
		{
			toMargin = -layout.getHeight();
		}
		// The final state depends only on the start margin set here. With hide false and a height
		// of 120, the margin goes from 0 to -120 and the layout ends GONE; with hide true it goes
		// from -120 to 0 and stays visible. A height of 0 makes both cases run 0 to 0 and end
		// GONE.
		this.params.bottomMargin = this.fromMargin;
		this.hideOnEnd = (params.bottomMargin == 0);
		this.fromMargin = params.bottomMargin;
		int i = this.fromMargin;
		this.toMargin = 0;
		if (i == 0)
		{
			this.toMargin = (0 - slider.getHeight());
		}
		slider.setVisibility(View.VISIBLE);
	}

	@Override
	protected final void applyTransformation(float interpolatedTime,Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		// interpolatedTime has already passed through the interpolator; halfway from -120 to 0 it
		// gives -60. finished keeps the final margin and GONE step from running more than once.
		if (interpolatedTime < 1.0F){
			this.params.bottomMargin
					= (this.fromMargin + (int) (interpolatedTime * (this.toMargin - this.fromMargin)));
			this.layout.requestLayout();
		} else if (!this.finished) {
			this.params.bottomMargin = this.toMargin;
			this.layout.requestLayout();
			if (this.hideOnEnd) {
				this.layout.setVisibility(View.GONE);
			}
			this.finished = true;
		}
	}
}
