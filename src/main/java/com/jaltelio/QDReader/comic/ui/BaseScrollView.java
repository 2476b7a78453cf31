/*
 * Abstract base for a page-reader View that holds the state a concrete reader draws from: view
 * size, mode, page index and capacity, the current and next page bitmaps, a Scroller, and a
 * ScaleGestureDetector that reports back to this object. The host pushes state in through the
 * setters and reset(). The subclass supplies the drawing, handleTouchEvent and the scale
 * callbacks, and can use getTapRegion to turn a tap into a screen zone.
 */
package com.jaltelio.QDReader.comic.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.jaltelio.QDReader.comic.image.BitmapRecycler;

public abstract class BaseScrollView extends View implements
        ScaleGestureDetector.OnScaleGestureListener {

    // Settings
    protected boolean mEnableScroll = true;
    protected boolean mEnableTouch = true;
    protected int mScrollDuration = 500;
    /**
     * Width and height stay 480 by 800 until setSize is called, and subclass field initializers
     * that read them see these values.
     */
    protected int mWidth = 480;
    protected int mHeight = 800;
    protected int mMode = 0;

    // Trackers
	protected VelocityTracker mVelocityTracker;

    // Events
    protected ScaleGestureDetector mScaleDetector;
	protected GestureDetector mGestureDetector;

	// Scroller
    protected Scroller mScroller;

    protected int mPageIndex;

    protected int mPageCapacity;

    // Bitmap
    protected Bitmap mNextBitmap;
    protected Bitmap mCurrentBitmap;

    // Canvas
    protected Paint mPaint;

    // Synchronization
    protected boolean mIsNextLoaded;
    protected boolean mIsFlipping;
    protected boolean mIsDragging;
    protected boolean mIsReady;
    protected boolean mIsDrawing;
    protected ReaderCallback mCallback;

    public BaseScrollView(Context context) {
        super(context);

		mScaleDetector = new ScaleGestureDetector(context, this);

        // Create scroller
    	mScroller = new Scroller(context);
	}


    //
	// Getters and setters
	//

    public final void setCallback(ReaderCallback callback) {
        mCallback = callback;
    }

    public final void setCurrentBitmap(Bitmap bitmap) {
        // Null is ignored, so a page that is shown cannot be cleared here; reset() drops both
        // bitmaps.
        if (bitmap != null)
            mCurrentBitmap = bitmap;
    }

    public final void setNextBitmap(Bitmap bitmap) {
        if (bitmap != null)
            mNextBitmap = bitmap;
    }

    public final void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public final void setMode(int nMode) {
        mMode = nMode;
    }

    public final void setPageIndex(int index) {
        mPageIndex = index;
    }

    public final void setPageCapacity(int capacity) {
        mPageCapacity = capacity;
    }

    /**
     * Drops the pages shown: both bitmaps are recycled and the view goes back to the first page.
     */
    public void reset() {
        // recycleBitmaps() runs while the fields still hold the bitmaps; nulling them first would
        // pass nothing to the recycler.
        recycleBitmaps();
        mCurrentBitmap = null;
        mNextBitmap = null;
        mPageIndex = 0;
        postInvalidate();
    }

    //
	// Touch Region
	//

    // 3 for the centre, 1 for the left column or top middle,
    // 2 for the right column or bottom middle, otherwise 0
    protected final int getTapRegion(float x, float y) {
        int result = 2;
        // Each third is found by integer division before doubling, so width 480 gives bounds 160
        // and 320 and height 800 gives 266 and 532. Some points on a boundary fall through to 0,
        // e.g. x=160, y=100.
        if (x > mWidth / 3 && x < mWidth / 3 * 2
                && y > mHeight / 3 && y < mHeight / 3 * 2) {
            result = 3;
        } else if (x > mWidth / 3 * 2 || ((x > mWidth / 3) && y > mHeight / 3 * 2))
            result = 2;
        else if (x < mWidth / 3)
            result = 1;
        else if (x > mWidth / 3 && x < mWidth / 3 * 2  && y < mHeight / 3)
            result = 1;
        else
            result = 0;
        return result;
    }

    public abstract boolean handleTouchEvent(MotionEvent motionevent);

	public void recycleBitmaps() {
		BitmapRecycler.recycle(mCurrentBitmap);
		BitmapRecycler.recycle(mNextBitmap);
	}
}
