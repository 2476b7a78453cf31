/*
 * Draws a horizontal slide page turn. The current and next bitmaps are painted as strips offset by
 * the edge position, with a gradient shadow along the moving edge. Touch input goes through the
 * gesture detector into onDown, onScroll, onSingleTapUp and onLongPress, which set the shared
 * flags and the startX/currentX positions. On lift or cancel, handleTouchEvent decides whether to
 * finish the turn, animate back, or act as a tap, and then clears the flags. Animations run on
 * mScroller, and computeScroll copies its x into currentX and redraws until it stops.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;

import com.jaltelio.QDReader.util.AppLogger;

public final class SlidePageView extends PageTurnBase {

    private int[] shadowColors = {0X00111111, 0X80111111};
    /**
     * Painted as a strip about 21 pixels wide, from one pixel left of the moving page's right edge
     * to 20 pixels past it.
     */
    private GradientDrawable shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, shadowColors);
    /**
     * Position of the moving edge. It follows the finger while dragging and mScroller while
     * animating.
     */
    private float currentX;

    /**
     * Reference x for the turn. It holds the down point for drags, or 0 or mWidth for tap and
     * return animations. isPastHalf reads it.
     */
    private float startX;

    /**
     * Y of the down event, used for the tap zone when a long press is released.
     */
    private float touchY;
    /** X coordinate at which the scroll direction last changed. */
    private float downX;
    /**
     * The first distanceX reported by onScroll in a gesture, kept while nonzero. Drawing and
     * scroller start points are shifted by it. Taps, programmatic flips and updateSize zero it,
     * and returnBack may negate it.
     */
    private float scrollDelta;
    /** The X touch coordinate when the finger was lifted. */
    private float touchX;

    /** Distance between the direction-change point and the lift point. */
    private float swipeDelta;

    /**
     * Set by returnBack and applied to touchX in startReturn to pick the animation's starting x.
     */
    private float animOffset;

    /**
     * Per-gesture state, all cleared when handleTouchEvent sees a lift or cancel. isForward is
     * true for the next-page direction. hasMoved marks a mid-drag direction change. isBounceBack
     * is set by drawBackward when the drag reverses.
     */
    private boolean isForward, hasMoved, isTapping, isLongPress, isFlipStarted, isBounceBack, isScrollLocked, isResetPending;
    /**
     * Last nonzero zone from getScrollDirection in this gesture, or 0 before the first one.
     */
    private int lastDirection;
    
    public SlidePageView(Context context) {
        super(context);
        shadowDrawable.setGradientType(GradientDrawable.RECTANGLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both positions are zero only after updateSize, so the current page is drawn first and
        // the next page is painted over it.
        if (currentX == 0 && startX == 0) {
            drawBackward(canvas, mCurrentBitmap);
            drawForward(canvas, mNextBitmap);
        } else {
            // When the edge is right of startX, or level with it after a left-third start, the
            // bitmap drawBackward paints goes last and lies on top. Otherwise drawForward's bitmap
            // is on top.
            if ((currentX >= startX) && (isPastHalf() || (currentX != startX))) {
                drawForward(canvas, mNextBitmap);
                drawBackward(canvas, mCurrentBitmap);
            } else {
                drawBackward(canvas, mCurrentBitmap);
                drawForward(canvas, mNextBitmap);
            }
        }
    }

    private void drawForward(Canvas canvas, Bitmap bitmap) {
        // 0.1 is a placeholder used only when the leftward case below does not replace it.
        float t = 0.1f;
        if (currentX < startX || (!isPastHalf() && currentX == startX)) {
            t = currentX - startX;
            float baseSpeed = -mWidth;
            // Ends the animation once the edge has travelled a full width left. With mWidth 1080
            // and scrollDelta 0, that happens at t <= -1080. A positive scrollDelta pushes the
            // limit further by that amount.
            if ((int) t <= (scrollDelta > 0 ? baseSpeed - (int) scrollDelta : baseSpeed)) {
                animating = false;
            }
        }
        canvas.save();
        Rect src = null;
        Rect dest = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            // Rightward case: the bitmap stays in place and only the part right of dx is drawn,
            // because source and destination rects match.
            if ((currentX >= startX) && (isPastHalf() || currentX != startX)) {
                float dx = currentX - startX + scrollDelta;
                if (!isForward && hasMoved) {
                    dx = 0;
                }
                if (dx < 0)
                    dx = 0;
                src = new Rect((int) dx, 0, bitmap.getWidth(), bitmap.getHeight());
                dest = new Rect((int) dx, 0, bitmap.getWidth(), bitmap.getHeight());
            } else {
                // Leftward case: the bitmap's right part is pinned to the left edge. With width
                // 1080, t -300 and scrollDelta 0, source 300..1080 is drawn into 0..780.
                float dx = bitmap.getWidth() + scrollDelta + t;
                // After a reversal toward forward, the full page is drawn unshifted, since the
                // source then starts at 0.
                if (isForward && hasMoved) {
                    t = -scrollDelta;
                    dx = bitmap.getWidth();
                }
                if (dx > mWidth) {
                    dx = mWidth;
                }
                src = new Rect(-(int) t - (int) scrollDelta, 0, bitmap.getWidth(), bitmap.getHeight());
                dest = new Rect(0, 0, (int) dx, bitmap.getHeight());
            }
            canvas.drawBitmap(bitmap, src, dest, mPaint);
        }
        // The shadow is drawn only during leftward motion while animating, along the right edge of
        // the drawn strip.
        if ((currentX < startX || (!isPastHalf() && currentX == startX)) && animating && dest != null) {
            Rect shadowRect = new Rect(dest.right - 1, 0, dest.right + 20, mHeight);
            shadowDrawable.setBounds(shadowRect);
            shadowDrawable.draw(canvas);
        }
        canvas.restore();
    }

    private void drawBackward(Canvas canvas, Bitmap bitmap) {
        float t = 0.1f;
        if (currentX > startX || (isPastHalf() && currentX == startX)) {
            // Stays negative until the edge has moved a full width right of startX.
            t = currentX - startX - mWidth;
            float baseSpeed = 0;
            // With scrollDelta 0 the animation ends once currentX - startX reaches mWidth. A
            // negative scrollDelta raises that limit by its magnitude.
            if ((int) t >= (scrollDelta < 0 ? baseSpeed - (int) scrollDelta : baseSpeed)) {
                animating = false;
            }
        }
        canvas.save();
        Rect src = null;
        Rect shadowRect;
        Rect dest = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            if ((currentX >= startX) && (isPastHalf() || currentX != startX)) {
                // Worked example: width 1080, a 300-pixel drag and scrollDelta 0 give t -780 and
                // dx 300, so source 780..1080 is drawn into 0..300.
                float dx = (int) (bitmap.getWidth() + t) + (int) scrollDelta;
                if (dx > mWidth) {
                    dx = mWidth;
                }
                if (isForward || !hasMoved) {
                    src = new Rect((int) (-t - scrollDelta), 0, bitmap.getWidth(), bitmap.getHeight());
                    dest = new Rect(0, 0, (int) dx, bitmap.getHeight());
                } else {
                    isBounceBack = true;
                    animating = false;
                    return;
                }
            } else {
                // Leftward case: only the part right of dx is drawn, in place.
                float dx = bitmap.getWidth() + scrollDelta - (startX - currentX);
                if (!isForward || !hasMoved) {
                    src = new Rect((int) dx, 0, bitmap.getWidth(), bitmap.getHeight());
                    dest = new Rect((int) dx, 0, bitmap.getWidth(), bitmap.getHeight());
                } else {
                    isBounceBack = true;
                    animating = false;
                    return;
                }
            }
            canvas.drawBitmap(bitmap, src, dest, mPaint);
        }
        if ((currentX > startX || (isPastHalf() && currentX == startX)) && animating && dest != null) {
            shadowRect = new Rect(dest.right - 1, 0, dest.right + 20, mHeight);
            shadowDrawable.setBounds(shadowRect);
            shadowDrawable.draw(canvas);
        }
        canvas.restore();
    }

    private void startAutoFlip() {
        animating = true;
        int dx;
        int delta;
        // After a left-third start the scroll runs to mWidth. Otherwise it ends at startX -
        // mWidth. For example, startFlip with width 1080 scrolls 1080 to 0, and drawForward's t
        // reaches -1080 there.
        if (isPastHalf()) {
            delta = (int) mWidth - (int) currentX;
        } else {
            delta = 0 - (int) currentX + (int) startX - (int) mWidth;
        }
        dx = (int) currentX;
        mScroller.startScroll(dx, 0, delta, 0, 800);
        invalidate();
    }

    private void startReturn() {
        animating = true;
        int delta;
        // When the finger last moved right of downX, the scroll restarts near touchX and runs to
        // mWidth. Otherwise it runs from near touchX toward zero.
        if (downX < currentX) {
            float dx = touchX + animOffset;
            delta = (int) (mWidth - dx);
            currentX = dx;
            mScroller.startScroll((int) currentX + (int) scrollDelta, 0, delta, 0, 800);
        } else {
            float dx = (float) (touchX - animOffset);
            currentX = dx;
            mScroller.startScroll((int) currentX - (int) scrollDelta, 0, (int) -currentX, 0, 800);
        }
        invalidate();
    }

    @Override
    public void onFlipCancel() {
        // finishScroll is called only if an animation was actually cut short.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            finishScroll();
        }
        animating = false;
    }

    private void finishScroll() {
        // Both slots receive the current bitmap, so the page being turned to no longer shows.
        setBitmaps(mCurrentBitmap, mCurrentBitmap);
        invalidate();
    }

    @Override
    public boolean isAnimating() {
        return animating;
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        // The detector goes first, so the flags from onDown, onScroll and onSingleTapUp are
        // already set when the lift is handled below.
        mGestureDetector.onTouchEvent(event);
        if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
            touchX = event.getX();
            // A drag counts as a swipe only if the finger ended more than 5 pixels from startX and
            // the gesture was not a tap or long press.
            if (!isTapping && !isScrollLocked && !isLongPress && (Math.abs(touchX - startX) > 5)) {
                swipeDelta = downX - touchX;
                // This branch needs a reversed drag: under 500 pixels from the start, over 20
                // pixels since the direction change, and hasMoved set.
                if (Math.abs(startX - touchX) < 500 && Math.abs(swipeDelta) > 20 && hasMoved) {
                    if (isBounceBack) {
                        AppLogger.debug("overScroll mIsForward = " + isForward);
                        if (isForward) {
                            mPageFlipListener.onDirectionChanged(true);
                        } else {
                            mPageFlipListener.onDirectionChanged(false);
                        }
                        // Positions are zeroed so onDraw takes its first branch, then both slots
                        // show the current page.
                        updateSize();
                        finishScroll();
                    } else {
                        returnBack();
                    }
                } else {
                    AppLogger.debug("handleTouch");

                    // Finish the flip in the current direction
                    animating = true;
                    int dx = 0;
                    int delta = 0;
                    // Each case scrolls to the point where drawing stops the animation. Forward
                    // with startX 900, currentX 600 and width 1080 gives delta -780, ending near
                    // -180, where t equals -1080. Backward with startX 100 and currentX 400 gives
                    // delta 780, ending at 1180, where t is 0.
                    if (isForward) {
                        dx = (int) startX - (int) currentX;
                        delta = dx - (int) mWidth;
                    } else {
                        dx = (int) currentX - (int) startX;
                        delta = (int) mWidth - dx;
                    }
                    mScroller.startScroll((int) currentX - (int) scrollDelta, 0, delta, 0, 800);
                    invalidate();
                }
            } else if (!isTapping && !isScrollLocked) {
                if (!isLongPress) {
                    returnBack();
                } else {
                    int zone = getTapArea(currentX, touchY);
                    switch (zone) {
                        case 1:
                            // previous page
                            mPageFlipListener.onPrevPage();
                            startPrev();
                            break;
                        case 2:
                            // next page
                            mPageFlipListener.onNextPage();
                            startFlip();
                            break;
                        case 3:
                            mPageFlipListener.onCenterClick();
                            break;
                    }
                }
            }

            // Every per-gesture flag is cleared so the next touch starts fresh. The event is
            // always consumed.
            AppLogger.debug("resetParam");
            isTapping = false;
            isScrollLocked = false;
            isFlipStarted = false;
            isResetPending = false;
            hasMoved = false;
            isBounceBack = false;
            isLongPress = false;
            lastDirection = 0;
            return true;
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        AppLogger.debug("onDown");
        float x = event.getX();
        float y = event.getY();
        // Any running animation is stopped and positions are zeroed before the down point is
        // recorded.
        onFlipCancel();
        updateSize();
        startX = x;
        currentX = x;
        touchY = y;
        // A down in the left third defaults to the backward direction, anywhere else to forward.
        if (isPastHalf()) {
            isForward = false;
        } else {
            isForward = true;
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // Tells the lift handling in handleTouchEvent not to treat this touch as a swipe.
        isTapping = true;
        float x = event.getX();
        float y = event.getY();
        scrollDelta = 0;
        int zone = getTapArea(x, y);
        switch (zone) {
            case 1:
                // previous page
                mPageFlipListener.onPrevPage();
                startPrev();
                break;
            case 2:
                // next page
                mPageFlipListener.onNextPage();
                startFlip();
                break;
            case 3:
                mPageFlipListener.onCenterClick();
                break;
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Only the first scroll step of a gesture is captured, since later steps see a nonzero
        // value.
        if (scrollDelta == 0) {
            scrollDelta = distanceX;
        }
        animating = true;
        float x = e2.getX();
        int zone = getScrollDirection(currentX, x);
        if (zone != 0) {
            if (lastDirection != zone) {
                // Only the first reversal after the initial direction counts. It records where the
                // reversal happened in downX and sets hasMoved.
                if (!hasMoved && (lastDirection > 0)) {
                    lastDirection = zone;
                    if (zone == 1) {
                        isForward = true;
                    } else if (zone == 2) {
                        isForward = false;
                    }
                    downX = x;
                    hasMoved = true;
                }
            }
            // Notify the listener only once per touch
            if (!isFlipStarted) {
                lastDirection = zone;
                if (zone == 1) {
                    isForward = true;
                    mPageFlipListener.onNextPage();
                    isFlipStarted = true;
                } else if (zone == 2) {
                    isForward = false;
                    mPageFlipListener.onPrevPage();
                    isFlipStarted = true;
                }
            }
        }
        currentX = x;
        invalidate();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        AppLogger.debug("onLongPress");
        isLongPress = true;
    }

    /**
     * Animates the page back towards the side it was dragged from.
     */
    private void returnBack() {
        AppLogger.debug("returnBack");
        // A negative swipeDelta means the finger ended right of downX. That case is reported as
        // direction false and animates from startX 0. The other case negates scrollDelta, reports
        // true and uses startX mWidth.
        if (swipeDelta < 0) {
            mPageFlipListener.onDirectionChanged(false);
            animOffset = Math.abs(startX + scrollDelta - mWidth);
            startX = 0;
            startReturn();
        } else {
            scrollDelta = -scrollDelta;
            mPageFlipListener.onDirectionChanged(true);
            animOffset = startX + scrollDelta;
            startX = mWidth;
            startReturn();
        }
    }

    @Override
    public void startFlip() {
        scrollDelta = 0;
        startX = mWidth;
        currentX = mWidth;
        startAutoFlip();
    }

    @Override
    public void startPrev() {
        scrollDelta = 0;
        startX = 0;
        currentX = 0;
        startAutoFlip();
    }

    @Override
    public void onDownAt(float x, float y) {
        this.startX = x;
    }

    @Override
    public void updateSize() {
        // Zeroing both positions makes onDraw use its initial branch.
        this.startX = 0;
        this.currentX = 0;
        this.touchY = 0;
        this.scrollDelta = 0;
    }

    private boolean isPastHalf() {
        // True when startX lies in the left third. For a width of 1080, that means startX below
        // 360.
        return startX < mWidth / 3;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            // The mScroller isn't finished, meaning a scrolling animation is in progress
            currentX = mScroller.getCurrX();
            postInvalidate();
        }
    }

}
