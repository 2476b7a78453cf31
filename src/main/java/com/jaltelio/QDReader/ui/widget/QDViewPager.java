/*
 * A ViewPager whose touch handling can be switched off and which keeps a parent pager from taking
 * its gestures. dispatchTouchEvent, onInterceptTouchEvent and onTouchEvent each first ask
 * parentPager, when set, to stop intercepting.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class QDViewPager extends ViewPager{

	boolean blockIntercept = false;
	private ViewPager parentPager;
	public QDViewPager(Context context) {
		super(context);
	}

	public QDViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	 public final void disableIntercept() {
	        blockIntercept = true;
	    }

	    public final void enableIntercept() {
	        blockIntercept = false;
	    }

	    @Override
	    public boolean onInterceptTouchEvent(MotionEvent ev) {
	    	if( parentPager != null){
	   	        parentPager.requestDisallowInterceptTouchEvent(true);
	    	}	
	        // While disabled it neither intercepts nor consumes, so events go to children or back
	        // up the tree; enableIntercept restores normal paging.
	        return blockIntercept ? false : super.onInterceptTouchEvent(ev);
	    }

	    @Override
	    public boolean onTouchEvent(MotionEvent ev) {
	    	if( parentPager != null){
		        parentPager.requestDisallowInterceptTouchEvent(true);
	    	}
	        return blockIntercept ? false : super.onTouchEvent(ev);
	    }
	    
	    public final void setParentPager( ViewPager viewPager ){
	    	parentPager = viewPager;
	    }
	    
	    @Override
	    public boolean dispatchTouchEvent(MotionEvent ev) {
	    	if( parentPager != null){
	   	        parentPager.requestDisallowInterceptTouchEvent(true);
	    	}	
	    	return super.dispatchTouchEvent(ev);
	    }

}
