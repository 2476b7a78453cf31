/*
 * Makes a RelativeLayout keep touch gestures away from an enclosing ViewPager. When attached to a
 * window, it walks up its parents to the nearest ViewPager. It then asks that pager not to
 * intercept on every dispatch, intercept and touch callback, so swipes inside stay with this
 * layout.
 */
package com.jaltelio.QDReader.Game;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout
{
	/**
	 * The enclosing ViewPager, looked up when this layout is attached to a window; null if there is none.
	 */
	private ViewPager viewPager;
	public MyRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		viewPager = findViewPager();
	}

	/**
	 * Returns null when no ancestor is a ViewPager; casting null is allowed.
	 */
	private ViewPager findViewPager()
	{
		ViewParent parent = getParent();
		while (parent != null && !(parent instanceof ViewPager))
			parent = parent.getParent();
		return (ViewPager) parent;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// Repeated for each event because a ViewGroup clears the disallow-intercept flag at the
		// start of every new gesture.
		if (viewPager != null)
			viewPager.requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		if (viewPager != null)
			viewPager.requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (viewPager != null)
			viewPager.requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(event);
	}
}
