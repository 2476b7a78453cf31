/*
 * Updates the pull-to-refresh header of FansHomeActivity as the scroll widget reports its states.
 * setScrolling flips the arrow and the prompt text as the pull moves past or back from the release
 * point. onFlingStart shows the prompt and arrow. onScrollStop swaps the arrow for a running
 * loading spinner, and onFlingEnd resets the prompt and hides all three views. No state is kept
 * here, so each method depends only on what the views currently show.
 */
package com.jaltelio.QDReader.ui.v3;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.widget.ScrollStateCallback;
import com.jaltelio.QDReader_C90.R;

/**
 * Drives the pull-to-refresh header views (text, arrow icon and loading spinner) through the
 * scroll states.
 */
final class PullRefreshCallback implements ScrollStateCallback {
	/**
	 * Used as both the view root and the Context; if a header id is missing from its layout,
	 * findViewById returns null and the next call on that view throws.
	 */
	final FansHomeActivity activity;

	PullRefreshCallback(FansHomeActivity fanshomeactivity) {
		activity = fanshomeactivity;
	}

	@Override
	public final void onFlingEnd() {
		// The views are looked up again on each call, so they must be in the activity's current
		// layout.
		TextView textview = (TextView) activity.findViewById(R.id.refresh_text);
		ImageView imageview = (ImageView) activity.findViewById(R.id.refresh_icon);
		ImageView imageview1 = (ImageView) activity.findViewById(R.id.refresh_loading);
		textview.setText("\u4E0B\u62C9\u53EF\u4EE5\u5237\u65B0");
		imageview1.setVisibility(View.INVISIBLE);
		// The spinner drawable may be absent or already stopped, so it is stopped only if running.
		AnimationDrawable animationdrawable = (AnimationDrawable) imageview1.getDrawable();
		if (animationdrawable != null && animationdrawable.isRunning())
			animationdrawable.stop();
		textview.setVisibility(View.INVISIBLE);
		// The arrow animation is cleared before hiding. A view with a running animation can still
		// draw.
		imageview.clearAnimation();
		imageview.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onFlingStart() {
		TextView textview = (TextView) activity.findViewById(R.id.refresh_text);
		ImageView imageview = (ImageView) activity.findViewById(R.id.refresh_icon);
		// Only visibility changes here; the text and the arrow's rotation stay as the last
		// setScrolling or onFlingEnd left them.
		textview.setVisibility(View.VISIBLE);
		imageview.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onScrollStop() {
		TextView textview = (TextView) activity.findViewById(R.id.refresh_text);
		ImageView imageview = (ImageView) activity.findViewById(R.id.refresh_icon);
		ImageView imageview1 = (ImageView) activity.findViewById(R.id.refresh_loading);
		// The loading animation is set here, which is why onFlingEnd has to null-check its
		// drawable.
		imageview1.setImageResource(R.anim.list_loading_animation);
		((AnimationDrawable) imageview1.getDrawable()).start();
		// The spinner is started before it is made visible, so it is already animating when it
		// appears.
		imageview1.setVisibility(View.VISIBLE);
		textview.setText("\u6B63\u5728\u66F4\u65B0...");
		imageview.clearAnimation();
		// The arrow is hidden while loading; it becomes visible again only through onFlingStart.
		imageview.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void setScrolling(boolean flag) {
		TextView textview = (TextView) activity.findViewById(R.id.refresh_text);
		ImageView imageview = (ImageView) activity.findViewById(R.id.refresh_icon);
		Animation animation;
		// A true flag rotates the arrow up with the release text. False rotates it back with the
		// pull text.
		if (flag) {
			animation = AnimationUtils.loadAnimation(activity, R.anim.rotate_up);
			textview.setText("\u677E\u5F00\u53EF\u4EE5\u5237\u65B0");
		} else {
			textview.setText("\u4E0B\u62C9\u53EF\u4EE5\u5237\u65B0");
			animation = AnimationUtils.loadAnimation(activity, R.anim.rotate_down);
		}
		// Each call starts a freshly loaded animation, which replaces any arrow rotation still
		// running.
		imageview.startAnimation(animation);
	}
}
