/*
 * A TextView badge sized from a 50dp square: construction derives a rotation, strip size, x
 * translation and skew factor, which FlipAnimation reads through the static accessors. The
 * animation starts at once with fill before and after, so its transformation stays applied. It is
 * kept attached only while the view is visible, and every layout reattaches it.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

public class SuperscriptView extends TextView {

	/**
	 * Field initializers run before the constructor bodies, so this exists when setupAnimation
	 * configures and starts it.
	 */
	private Animation rotateAnimation = new FlipAnimation(SuperscriptView.this);;
	private float skewFactor;

	private float translateX;

	private float rotation;

	private int diagonal;

	private int measuredWidth;

	public SuperscriptView(Context context) {
		super(context);
		setupAnimation();

	}

	public SuperscriptView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupAnimation();
	}

	// Accessors for FlipAnimation, which places the badge from the sizes worked out in onDraw.
	static int getBadgeWidth(SuperscriptView view) {
		return view.measuredWidth;
	}

	static int getDiagonal(SuperscriptView view) {
		return view.diagonal;
	}

	static float getTranslateX(SuperscriptView view) {
		return view.translateX;
	}

	static float getSkewFactor(SuperscriptView view) {
		return view.skewFactor;
	}

	static float getBadgeRotation(SuperscriptView view) {
		return view.rotation;
	}

	public SuperscriptView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupAnimation();
	}

	@Override
	public void setVisibility(int visibility) {

		// A hidden or gone badge has its animation detached; making it visible attaches the
		// animation again.
		setAnimation((visibility == View.VISIBLE) ? rotateAnimation : null);

		super.setVisibility(visibility);
	}

	private void setupAnimation() {

		final DisplayMetrics metrics = getResources().getDisplayMetrics();

		final int squareSide = 50; // side of the side square

		float densitySquareSide = squareSide;

		final int usedSide = (int) Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, densitySquareSide, metrics));

		final int x = usedSide;

		final int y = usedSide;

		// calculate diagonal

		final double pow = Math.pow(x, 2);

		final double pow2 = Math.pow(y, 2);

		final double sq = Math.sqrt(pow + pow2);

		// calculate rotation

		final double sin = y / sq;

		final double acrsin = Math.asin(sin);

		final double toDegrees = Math.toDegrees(acrsin);

		// The square's two sides are equal, so sin is 1/√2 ≈ 0.7071 and the rotation is always -45
		// degrees, whatever the density.
		rotation = (float) -toDegrees;

		// calculate height
		measuredWidth = Math.round((float) (x * sin));

		final double mul = y * sin;

		// calculate translationX

		final double div = x / sq;

		final double mul1 = div * mul;

		translateX = (float) -mul1;

		// calculate skew factor
		skewFactor = (float) (sin * mul);

		// At density 2, usedSide is 100 px, giving diagonal 141, measuredWidth 71, translateX -50
		// and skewFactor 50; translateX is always minus half the side and skewFactor plus half.
		diagonal = Math.round((float) sq);

		rotateAnimation.setFillBefore(true);

		rotateAnimation.setFillAfter(true);

		rotateAnimation.setFillEnabled(true);
		
	    startAnimation(rotateAnimation);

	}

	/**
	 * modified behavior of default onMeasure
	 * */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Once setupAnimation has set both sizes, the view is diagonal pixels wide and
		// measuredWidth pixels tall, whatever the parent asks.
		if (measuredWidth > 0 && diagonal > 0)
			setMeasuredDimension(diagonal, measuredWidth);
		else
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		super.onLayout(changed, left, top, right, bottom);

		int visibility = getVisibility();

		// Clearing the animation and calling setVisibility with the current value reattaches
		// rotateAnimation only if the view is visible.
		setAnimation(null);

		setVisibility(visibility);

	}

}
