/*
 * Lets a header grow while the list is dragged down and springs it back on release, and forwards
 * taps that land on a popup header view. dispatchTouchEvent picks a path per gesture: a down
 * inside pullHeader.view routes the gesture to that view until it ends or moves vertically past
 * the touch slop, when the list takes it over. Otherwise, once contentView is set and no
 * spring-back is running, down records header geometry, move resizes the header through a
 * PullDownScroller, and up starts the Scroller that computeScroll plays out.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class QDPullDownListView extends ListView{
	private int			touchSlop;
	int			headerLeft;
	PullDownScroller pullHelper;
	private View contentView;
	private Scroller scroller;
	PopupViewHolder pullHeader;
	/**
	 * Copy taken on the down that started a header touch; it is replayed to the list if the touch
	 * becomes a drag, and resetTouch recycles it.
	 */
	private MotionEvent downEvent;
	private View touchedView;
	private final Rect hitRect = new Rect();
	private final PointF downPoint = new PointF();
	/**
	 * True from release until the next move, so computeScroll also updates the header's layout
	 * height while springing back.
	 */
	boolean releasing;
	int hitOffset;
	float touchStartX, touchStartY;
	View header;
	int minBottom;
	int viewWidth,listHeight;
	int headerHeight;
	public QDPullDownListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}	
	
	public QDPullDownListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	

	private void init(Context context) {
		final ViewConfiguration conf = ViewConfiguration.get(getContext());
		touchSlop = conf.getScaledTouchSlop();
		scroller = new Scroller(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		boolean result = true;
		final float x = event.getX();
		final float y = event.getY();
		final int action = event.getAction();
		if ( (action == MotionEvent.ACTION_DOWN) && (touchedView == null)
				&& (pullHeader != null) && isTouchInView(pullHeader.view, x, y)) {
			touchedView = pullHeader.view;
			downPoint.x = x;
			downPoint.y = y;
			downEvent = MotionEvent.obtain(event);
		}

		if ( touchedView != null) {
			if (isTouchInView(touchedView, x, y)) {
					touchedView.dispatchTouchEvent(event);
					}
			if (action == MotionEvent.ACTION_UP) {
				super.dispatchTouchEvent(event);
				resetTouch();
			} else if (action == MotionEvent.ACTION_CANCEL) {
				resetTouch();
			} else if (action == MotionEvent.ACTION_MOVE) {
				final float dy = Math.abs(y - downPoint.y);
				if (dy > touchSlop) {
					// the touch became a drag: cancel it on the header and hand it to the list
					final MotionEvent cancelEvent = MotionEvent.obtain(event);
					cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
						touchedView.dispatchTouchEvent(cancelEvent);
					
					cancelEvent.recycle();
					// Replaying the stored down first lets the list start its gesture where the
					// finger first landed, not mid-drag.
					super.dispatchTouchEvent(downEvent);
					super.dispatchTouchEvent(event);
					resetTouch();
				}
			}
		} else {
			if( !scroller.isFinished() ){
				result =  super.onTouchEvent(event);
			} else {
				if( contentView == null ){
					result = super.onTouchEvent(event);
				} else {
				int top = contentView.getTop();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					headerLeft = header.getLeft();
					minBottom = header.getBottom();
					viewWidth = this.getWidth();
					listHeight = this.getHeight();
					headerHeight = header.getHeight();
					touchStartX = x;
					touchStartY = y;
					
					// Built fresh on each down from the header's current bottom and that bottom
					// plus 200; move feeds it the vertical distance from the touch start.
					pullHelper = new PullDownScroller(this, header.getLeft(),header
							.getBottom(), header.getLeft(), header.getBottom() + 200);
					
					break;
				case MotionEvent.ACTION_UP:
					releasing = true;
					// Springs the header back to x 0 and the height captured at down: a bottom of
					// 500 with headerHeight 300 gives a dy of -200, played over 200 ms.
					scroller.startScroll(header.getLeft(), header.getBottom(), 0 - header.getLeft(), headerHeight - header.getBottom(), 200 );
					
					invalidate();
					break;
				case MotionEvent.ACTION_MOVE:
					if (contentView.isShown() && contentView.getTop() >= 0 ) {
						if( pullHelper != null ){
							int bottom = pullHelper.computeOffset( y - touchStartY );
							
							// Only bottoms between the one captured at down and 200 px past the
							// content's bottom are applied; others leave the header unchanged.
							if( (bottom >= minBottom) && (bottom <= contentView.getBottom() + 200)){
								header.setLayoutParams(new RelativeLayout.LayoutParams( header.getWidth(), bottom ));
							}
						}
						releasing = false;
					}
					break;
				}
				result = super.dispatchTouchEvent(event);
				}
			}
		}

		return result;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int offsetX = scroller.getCurrX();
			int offsetY = scroller.getCurrY();
			
			header.layout(0, 0, offsetX + header.getWidth(), offsetY);
			invalidate();
			if( !scroller.isFinished() && releasing ){
				if(  offsetY > 200 ){
					header.setLayoutParams(new RelativeLayout.LayoutParams( header.getWidth(), offsetY ));
				}
			}
		}
	}


	/**
	 * Tests against the view's hit rect shifted down by hitOffset, its bottom also extended by top
	 * padding and its sides inset by horizontal padding: 0,0,480,100 with side padding 10, top
	 * padding 5 and hitOffset 0 becomes 10,0,470,105.
	 */
	private boolean isTouchInView(View view, float x, float y) {
		view.getHitRect(hitRect);
		hitRect.top += hitOffset;
		hitRect.bottom += hitOffset + getPaddingTop();
		hitRect.left += getPaddingLeft();
		hitRect.right -= getPaddingRight();
		return hitRect.contains((int) x, (int) y);
	}
	
	private void resetTouch() {
		touchedView = null;
	    if (downEvent != null) {
	        downEvent.recycle();
	        downEvent = null;
	    }
	}


}
