/*
 * Vertical page view: gesture callbacks record the touch y and the live finger y, and onDraw
 * slides the current page bitmap by their difference plus the first scroll distance. The drawn
 * page is inset by a 20 dp margin at top and bottom. onScroll tracks the first direction and at
 * most one reversal per gesture, and handleTouchEvent clears that state on each release or cancel.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.jaltelio.QDReader.util.AppLogger;
import com.jaltelio.QDReader.util.DensityUtil;

public final class VerticalPageView extends PageTurnBase {

    /**
     * Y of the touch point.
     */
    private float mDownY;

    private float mDownX;

    /**
     * mPrevY minus the release y.
     */
    private float mMoveDeltaY;

    /**
     * First distanceY of the gesture, added to the drawn offset.
     */
    private float mPendingOffset;

    private float mScrollY;

    /**
     * Live finger y: set on down and on every scroll.
     */
    private float mBaseOffset;

    /**
     * Finger y when the drag direction first reversed.
     */
    private float mPrevY;

    /**
     * Top and bottom margin of the drawn page, 20 dp in pixels.
     */
    private int mEdgeOffset;

    private boolean mIsForward, mIsTapped, mIsOverScroll, mIsLongPressed, mIsDirectionSet, mIsMoved;
    private int mLastDirection;

    public VerticalPageView(Context context) {
        super(context);
        mEdgeOffset = DensityUtil.dpToPx(context, 20.0F);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        Bitmap bitmap = mCurrentBitmap;
        float offset;
        // Both branches give mBaseOffset - mDownY + mPendingOffset; touch 800, finger 500, pending
        // 0 slide the page up by 300.
        if (!(mBaseOffset < mDownY) && (isInTopThird() || mBaseOffset != mDownY)) {
            offset = mBaseOffset - mDownY + mPendingOffset;
        }else {
            offset = 0 - mDownY + mBaseOffset + mPendingOffset;
        }
        canvas.save();
        if (bitmap != null && !bitmap.isRecycled()) {
            Rect srcRect;
            Rect dstRect;
            // Height 1920, offset -300, margin 60 draw source rows 300..1920 into destination
            // 60..1560.
            if (offset < 0) {
                srcRect = new Rect(0, (int)-offset, bitmap.getWidth(), mHeight);
                dstRect = new Rect(0, mEdgeOffset, bitmap.getWidth(), (int)(offset + mHeight) - mEdgeOffset);
            } else {
                // Source rows 0..mHeight - offset go between offset + mEdgeOffset and mHeight -
                // mEdgeOffset.
                srcRect = new Rect(0, 0, bitmap.getWidth(), (int) (mHeight - offset));
                dstRect = new Rect(0, (int) offset+mEdgeOffset, bitmap.getWidth(), mHeight-mEdgeOffset);
            }

            AppLogger.d("srcRect = " + srcRect);
            AppLogger.d("dstRect = " + dstRect);

            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
        }
        canvas.restore();
    }

    @Override
    public final void startFlip() {

    }

    @Override
    public final void startPrev() {

    }

    @Override
    public final void onFlipCancel() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }

        animating = false;
    }

    @Override
    public final boolean isAnimating() {
        return animating;
    }

    @Override
    public final void onDownAt(float x, float y) {
        mDownY = y;
    }

    @Override
    public final void updateSize() {
        mDownY  = 0;
        mScrollY = 0;
        mBaseOffset = 0;

        mPendingOffset = 0;
    }

    private boolean isInTopThird() {
        // Integer division: height 1920 gives 640.
        return mDownY < mHeight / 3;
    }

    @Override
    public final boolean handleTouchEvent(MotionEvent event) {
        // Detector callbacks run before the release is examined.
        mGestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mDownX = event.getY();
            if (mIsTapped || mIsDragging || mIsLongPressed || Math.abs(event.getY() - mDownY) <= 5) {
                if (mIsTapped || mIsDragging) {

                } else if (mIsLongPressed) {

                } else {

                }
            } else {
                mMoveDeltaY = mPrevY - mDownX;

                if ((Math.abs(mDownY - mDownX) >= 500 || Math.abs(mMoveDeltaY) <= 20) || !mIsFlipping) {

                } else {
                    if (mIsOverScroll) {

                    } else {

                    }
                }
            }

            // Cleared on every release or cancel so the next gesture starts with no recorded
            // direction or reversal.
            mIsTapped = false;
            mIsDragging = false;
            mIsDirectionSet = false;
            mIsMoved = false;
            mIsFlipping = false;
            mIsOverScroll = false;
            mIsLongPressed = false;
            mLastDirection = 0;
        }

        return true;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        onFlipCancel();
        updateSize();

        mDownY = y;
        mScrollY = x;
        // The live y starts at the touch y, so the drawn offset is 0 until the finger moves.
        mBaseOffset = y;

        // Top third starts a backward turn, elsewhere forward.
        if (isInTopThird()) {
            mIsForward = false;
        } else {
            mIsForward = true;
        }

        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        return false;
    }


    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Captured once per gesture unless the first distanceY is exactly 0.
        if (mPendingOffset == 0) {
            mPendingOffset = distanceY;
        }
        float y = e2.getY();

        int direction = getScrollDirection(mBaseOffset, y);
        if (direction != 0) {
            // At most one reversal per gesture, recorded at mPrevY.
            if (mLastDirection != direction && !mIsFlipping && mLastDirection > 0) {
                mLastDirection = direction;
                if (direction == 1) {
                    mIsForward = true;
                } else if (direction == 2) {
                    mIsForward = false;
                }
                mPrevY = y;
                mIsFlipping = true;
            }
            // Only the first nonzero direction notifies the listener.
            if (!mIsDirectionSet) {

                mLastDirection = direction;

                if (direction == 1) {
                    mIsForward = true;
                    mPageFlipListener.onNextPage();
                } else if (direction == 2) {
                    mIsForward = false;
                    mPageFlipListener.onPrevPage();
                }

                mIsDirectionSet = true;
            }
        }

        mBaseOffset = y;
        invalidate();

        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {

    }

}
