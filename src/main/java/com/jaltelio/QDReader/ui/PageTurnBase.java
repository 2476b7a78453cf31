/*
 * Shared base for page-turning views. It owns the gesture detector that feeds the
 * OnGestureListener callbacks back to itself, the current, next and background bitmaps, and the
 * view size used to split touches into zones. Subclasses forward touches through handleTouchEvent
 * and report page changes to the PageFlipListener set here. setBitmaps also pulls the page offset
 * from the PageProvider when one is set. Width and height stay 480 by 800 until setSize is called.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;
import com.jaltelio.QDReader.paging.PageProvider;

/**
 * 页面动画抽象类
 *
 */
public abstract class PageTurnBase extends View implements GestureDetector.OnGestureListener{
	
	protected Bitmap mCurrentBitmap = null;
	protected Bitmap mNextBitmap = null;
	protected Bitmap mBackBitmap = null;
	
	protected Context mContext;
	protected PageFlipListener mPageFlipListener;
	protected GestureDetector mGestureDetector;
	protected Scroller mScroller;
	protected Paint mPaint;

	protected float mStartX;		// 手指开始触摸X坐标
	protected float mStartY;		// 手指开始触摸Y坐标
	protected int mDirection;
	protected boolean isNext ;
	protected boolean mFlipStarted;	// 是否开始翻页
	protected boolean mTapped;
	protected boolean mIsFlipping;
	public boolean animating;
	protected boolean mIsScrolling;
	protected boolean mIsLocked;
	protected boolean mIsInitialized;
	protected boolean mIsDragging;
	protected boolean mBitmapsReady;

	public boolean isTouchEnabled;
	protected boolean mIsAutoFlip;
	
	protected PageProvider  mPageCalculator;
	protected float[] mPoints = new float[2];
	
	protected int mBackgroundColor = 0xffaaaaaa;
	protected int mWidth = 480;
	protected int mHeight = 800;
	
	public PageTurnBase(Context context) {
		super(context);
		this.mContext = context;
		// Registers this view as the listener, so onDown, onScroll, onSingleTapUp and the rest run
		// only when a subclass passes events to the detector.
		mGestureDetector = new GestureDetector(context, this);
		mScroller = new Scroller(context);
		mPaint =new Paint();
		mPaint.setDither(true);
		mPaint.setFilterBitmap(true);
	}	
	
	/*
	 * Event wrappers
	 */
	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}	
	
	public final void setPageFlipListener(PageFlipListener listener) {
		mPageFlipListener = listener;
	}
	
	public final void setPageCalculator(PageProvider pageCalculator){
		this.mPageCalculator = pageCalculator;
	}
	
	public abstract void startFlip();
	
	public abstract void onFlipCancel();
	
	public final void setStartPoint(float x, float y) {
		this.mStartX = x;
		this.mStartY = y;
	}
	
	public void setSize(int w, int h) {
		mWidth = w;
		mHeight = h;
	}
	
	public final void setBitmaps(Bitmap bm1, Bitmap bm2) {
		mCurrentBitmap = bm1;
		mNextBitmap = bm2;
		mBitmapsReady = true;
		if(mPageCalculator != null){
			this.mPoints = mPageCalculator.getPageOffset();
		}
	}
	
	public final void setBackgroundBitmap(Bitmap bg) {
		mBackBitmap = bg;
	}
	
	public final void setPageBackgroundColor(int c) {
		mBackgroundColor = c;
	}
	
	public abstract boolean handleTouchEvent(MotionEvent evt);
	
	public abstract void onDownAt(float x, float y);	
	
	public abstract void updateSize();
	
	public abstract void startPrev();
	
	public abstract boolean isAnimating();
	
	// 1: 向后翻页, 2: 向前翻页, 0: 未移动
	protected static int getScrollDirection(float startX, float endX) {
		// Needs more than 5 pixels of travel: an endX 10 less than startX returns 1, and an endX
		// 10 more returns 2.
		return 
				(startX - endX > 5) ? 1 : 
					(endX - startX > 5) ? 2 : 0;
	}
	
	// 1: 左, 2: 右, 3: 中间, 0: 未知
	public final int getTapArea(float tx, float ty) {
		int tapArea = 0;
		// Uses integer thirds. At 480 by 800 the cuts are x 160 and 320 and y 266 and 532, so
		// (200, 600) gives 2 and (100, 400) gives 1. A point exactly on a cut, such as x 320 with
		// y 100, matches no branch and gives 0.
		if (tx > (mWidth / 3) && tx < (mWidth / 3 * 2)
				&& ty > (mHeight / 3) && ty < (mHeight / 3 * 2)) {
			tapArea = 3;	
		} else if (tx > (mWidth / 3 * 2)
				|| (tx > (mWidth / 3) && ty > (mHeight / 3 * 2))) {
			tapArea = 2;
		} else if (tx < (mWidth / 3)
				|| ( tx > (mWidth / 3) && tx < (mWidth /3 * 2)
				&& ty < (mHeight / 3))) {
			tapArea = 1;
		}
		return tapArea;
	}

	public final int getTapAreaY(float tx, float ty) {
		int tapArea = 0;
		if (tx > (mWidth / 3) && tx < (mWidth / 3 * 2)
				&& ty > (mHeight / 3) && ty < (mHeight / 3 * 2)) {
			tapArea = 3;
		} else if (ty > (mHeight / 3)) {
			tapArea = 2;
		} else if (ty < (mHeight / 3)) {
			tapArea = 1;
		}
		return tapArea;
	}
}
