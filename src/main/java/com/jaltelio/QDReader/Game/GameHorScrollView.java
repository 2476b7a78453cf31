/*
 * Horizontal scroll view for use inside a ViewPager: on every dispatch, intercept check and touch
 * event it asks the pager not to intercept, so sideways drags scroll this view rather than turn
 * the page. Until setViewPager is called it acts as a plain HorizontalScrollView.
 */
package com.jaltelio.QDReader.Game;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class GameHorScrollView extends HorizontalScrollView {
	private ViewPager viewPager;
	public GameHorScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setViewPager(ViewPager viewPager){
		this.viewPager = viewPager;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(viewPager != null)
		viewPager.requestDisallowInterceptTouchEvent(true); 
		return super.dispatchTouchEvent(ev);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(viewPager != null)
		viewPager.requestDisallowInterceptTouchEvent(true); 
		return super.onInterceptTouchEvent(ev);
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(viewPager != null)
		viewPager.requestDisallowInterceptTouchEvent(true); 
		return super.onTouchEvent(ev);
	}
}
