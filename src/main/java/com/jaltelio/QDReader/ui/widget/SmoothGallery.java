/*
 * A Gallery that moves one item per fling, adds a small push to the final scroll of a drag, and
 * keeps its enclosing ViewPager and list from intercepting its touches. Each touch entry point
 * asks every set ancestor to stop intercepting before normal Gallery handling, so drags stay with
 * the gallery. Item changes animate over 500 ms.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;

public class SmoothGallery extends Gallery {

	private ViewPager viewPager = null;
	private PullToRefreshListView listView = null;

	public SmoothGallery(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		setAnimationDuration(500);
	}

	public final void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1,
			float f, float f1) {
		// move exactly one item per fling
		if (motionevent1.getX() > motionevent.getX()) {
			// A fling ending to the right of where it started acts as a left key press, which
			// selects the previous item; otherwise the next one is selected.
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
  {
      if(motionevent1.getAction() == MotionEvent.ACTION_UP)
      {
          // On the up event the distance is pushed 15 px further in its direction: 4 becomes 19,
          // -4 becomes -19, and 0 becomes -15.
          if(f > 0.0F)
              f += 15F;
          else
              f -= 15F;
      }
      return super.onScroll(motionevent, motionevent1, f, f1);
  }
	
	@Override
	public boolean dispatchTouchEvent( MotionEvent event) {
		if (viewPager != null) {
			viewPager.requestDisallowInterceptTouchEvent(true);
		}
		
		if( listView != null ){
			listView.requestDisallowInterceptTouchEvent(true);
		}
		
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (viewPager != null) {
			viewPager.requestDisallowInterceptTouchEvent(true);
		}
		
		if( listView != null ){
			listView.requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewPager != null) {
			viewPager.requestDisallowInterceptTouchEvent(true);
		}
		if( listView != null ){
			listView.requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(event);
	}
}
