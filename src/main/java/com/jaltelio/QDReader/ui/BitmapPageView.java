/*
 * Shows a page bitmap with no turn animation. Touches pass through the base class's gesture
 * detector, which calls back into onScroll and onSingleTapUp here. A horizontal drag or a side tap
 * asks the PageFlipListener for the next or previous page, and onDraw paints mNextBitmap over a
 * grey fill. A drag fires the listener at most once per gesture, because mFlipStarted stays set
 * until handleTouchEvent sees the finger lift.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

public final class BitmapPageView extends PageTurnBase{
    /**
     * Last seen finger X; onScroll compares consecutive events against it, not the gesture start.
     */
    private float mLastX=0.1f;
	public BitmapPageView(Context context) {
		super(context);
	}

    @Override
    public final void onFlipCancel() {

    }
	
	@Override
	protected final void onDraw(Canvas canvas) {
        canvas.drawColor(0xffaaaaaa);
        // With no bitmap from setBitmaps, or a recycled one, only the grey fill remains.
        Bitmap bm = mNextBitmap;
        if (bm == null || bm.isRecycled())
            return;
        canvas.drawBitmap(bm, 0, 0, null);
	}

	@Override
	public final void startFlip() {
		return;
	}

	@Override
    public final boolean handleTouchEvent(MotionEvent evt) {
        // Fed first so onSingleTapUp can set mTapped before the lift check below, which keeps a
        // tap from redrawing twice.
        mGestureDetector.onTouchEvent(evt);
        if (evt.getAction() == MotionEvent.ACTION_UP || evt.getAction() == MotionEvent.ACTION_CANCEL) {
            if (!mTapped) {
                invalidate();
            }
            mTapped = false;
            mFlipStarted = false;
        }
        return true;
    }

	@Override
	public final void updateSize() {
		invalidate();
	}

	@Override
	public final void startPrev() {
		invalidate();
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		mLastX = e.getX();
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		return;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float nextX = e2.getX();
        // Example: lastX 100 and X 92 give 1, the next page; a move of 5 pixels or less gives 0
        // and sends nothing.
        int direction = getScrollDirection(mLastX, nextX);

        if (direction != 0) {
            if (!mFlipStarted) {
                mDirection = direction;
                if (mDirection == 1) {
                	isNext = true;
                    mPageFlipListener.onNextPage();
                    mFlipStarted = true;
                } else if (mDirection == 2) {
                	isNext = false;
                    mPageFlipListener.onPrevPage();
                    mFlipStarted = true;
                }
            }
        }
        mLastX = nextX;
        return true;
	}

	@Override
	public final void onDownAt(float x, float y) {
		mLastX = x;
	}

	@Override
    public final boolean onSingleTapUp(MotionEvent e) {
        mTapped = true;
        int area = getTapArea(e.getX(), e.getY());
        switch (area) {
			case 1:
				mPageFlipListener.onPrevPage();
				invalidate();
				break;
			case 2:
                mPageFlipListener.onNextPage();
                invalidate();
                break;
			case 3:
				mPageFlipListener.onCenterClick();
				break;
			default:
				break;
        }
        return true;
    }
	

	@Override
	public final boolean isAnimating() {
		return false;
	}
}
