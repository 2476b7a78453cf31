/*
 * Vertical reader view that stacks two page bitmaps: a slice of the current bitmap on top and,
 * once that bitmap's end scrolls into view, the start of the next bitmap in the band below.
 * mCurrentY and mNextY are source offsets into each bitmap, both shifted by mOffsetY, and the band
 * edges (mTopOverflow, mTopBottom, mBottomTop, mBottomBottom) carry over between frames.
 * computeScroll copies the Scroller position into mScrollY and redraws, and scaling is refused.
 */
package com.jaltelio.QDReader.comic.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class PageBlock extends BaseScrollView {
    private static final String TAG = PageBlock.class.getSimpleName();
    private float mStartY = 0;
    private float mScrollY = 0;
    private float mCurrentY = 0;
    private float mNextY = 0;
    private float mOffsetY = 0;
    private int mTopOverflow = 0;
    /**
     * These start from mHeight while it still holds the base default of 800, because field
     * initializers run before any setSize call.
     */
    private int mTopBottom = mHeight;
    private int mBottomTop = mHeight;
    private int mBottomBottom = mHeight;
    public PageBlock(Context context)
    {
        super(context);
        mPaint = new Paint();
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int height, offset;
        if (mCurrentBitmap != null && !mCurrentBitmap.isRecycled() && !(mCurrentY == mCurrentBitmap.getHeight() && mNextY > 0)) {
            canvas.save();
            offset = (int)(mCurrentY + mOffsetY);
            height = mHeight + (int) (mCurrentY + mOffsetY);
            // The source bottom lies past the bitmap's end, so it is clamped and the slice is
            // shorter than the view. For a bitmap 2000 high, a view 800 high and offset 1500,
            // source 1500..2000 is drawn to 0..500, and mTopBottom 500 leaves the band below for
            // the next bitmap.
            if (height > mCurrentBitmap.getHeight() && offset > 0) {
                height = mCurrentBitmap.getHeight();
                mTopOverflow = 0;
                if (offset > height)
                    offset = height;
                mTopBottom = height - offset;
            } else if (offset < 0) {
                mTopOverflow = -offset + mTopOverflow;
                height = mHeight - mTopOverflow;
                mTopBottom = mHeight;
                offset = 0;
            } else if (mTopOverflow > 0) {
                mTopOverflow -= offset;
                height -= mTopOverflow;
                offset = 0;
            } else {
                mTopOverflow = 0;
                mTopBottom = mHeight;
            }
            // Storing the clamped offset makes it the base for the next frame's offset.
            mCurrentY = offset;
            canvas.drawBitmap(mCurrentBitmap, new Rect(0, offset, mCurrentBitmap.getWidth(), height), new Rect(0, mTopOverflow, mCurrentBitmap.getWidth(), mTopBottom), mPaint);
            canvas.restore();
        }
        if (mNextBitmap != null && !mNextBitmap.isRecycled() && !(mCurrentY < mNextBitmap.getHeight() - mHeight && mNextY == 0)) {
            canvas.save();
            // The current bitmap ends inside the view, so the next bitmap's top fills the
            // remaining band; with mTopBottom 500 and a view 800 high, source 0..300 goes to
            // 500..800.
            if (mCurrentY > mCurrentBitmap.getHeight() - mHeight && mTopBottom > 0) {
                mBottomTop = mTopBottom;
                mBottomBottom = mHeight;
                offset = 0;
                height = mHeight - mTopBottom;
            } else if (mCurrentY == mCurrentBitmap.getHeight() && mTopBottom == 0) {
                offset = (int)(mNextY + mOffsetY);
                if (offset > mNextBitmap.getHeight() - mHeight) {
                    height = mNextBitmap.getHeight();
                    mBottomTop = 0;
                    if (offset > height)
                        offset = height;
                    mBottomBottom = height - offset;
                } else if (offset < 0) {
                    mBottomTop = -offset + mBottomTop;
                    height = mHeight - mBottomTop;
                    mBottomBottom = mHeight;
                    offset = 0;
                } else {
                    height = mHeight + (int)(mNextY + mOffsetY);
                    mBottomTop = 0;
                    mBottomBottom = mHeight;
                }
            } else {
                height = mHeight - mTopBottom;
                offset = 0;
            }
            mNextY = offset;
            canvas.drawBitmap(mNextBitmap, new Rect(0, offset, mNextBitmap.getWidth(), height), new Rect(0, mBottomTop, mNextBitmap.getWidth(), mBottomBottom), mPaint);
            canvas.restore();
        }
    }
    @Override
    public final boolean handleTouchEvent(MotionEvent event) {
        boolean result = false;
        result = mGestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            float deltaY = mStartY - event.getY();
            Math.abs(deltaY);
            Log.d(TAG, "mCurrentY = " + mCurrentY);
            Log.d(TAG, "mNextY = " + mNextY);
        }
        return result;
    }
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if(mScroller.computeScrollOffset()){
            mScrollY = mScroller.getCurrY();
            postInvalidate();
        }
    }
}
