/*
 * Renders a vertical page turn and drives it from touch gestures. onDown cancels any running
 * animation, zeroes positions and records where the finger landed. onScroll tracks currentY,
 * notifies the listener of the first direction and flags a later reversal as an over-scroll.
 * handleTouchEvent, on release, either finishes the turn, snaps back, or handles a tap area.
 * computeScroll copies the scroller's position into currentY, and onDraw converts currentY, downY
 * and scrollOffset into offsets for the current and next bitmaps.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import com.jaltelio.QDReader.util.AppLogger;

/**
 * A drag moves both pages together: the current page by the drag offset, and the next page one
 * view height above or below it.
 */
public final class PageTurnView extends PageTurnBase
{
    /**
     * Latest vertical position, taken from the finger during a drag and from mScroller during an
     * animation.
     */
    private float currentY;
    private float moveDistance;
    /**
     * Distance that animateSnap adds to or subtracts from upY to rebuild currentY after snapToPage
     * has zeroed downY.
     */
    private float startOffset;
    private float upY;
    /**
     * First distanceY reported by onScroll in a gesture; it is added to every drawn offset, and
     * the release animations subtract it.
     */
    private float scrollOffset;
    private float downY;
    /**
     * Finger position at the moment the drag direction reversed.
     */
    private float lastY;
    private float downX;
    /**
     * All flags except isForward are reset on every up or cancel, so each gesture starts with them
     * false.
     */
    private boolean isForward, isOverScroll, isTapping, isLongPress, isHandled, isEdgeReached, isScrollStarted, isPending;
    /**
     * Direction code from getScrollDirection; 0 means no direction yet in this gesture.
     */
    private int lastDirection;

    public PageTurnView(Context context) { super(context); }

    // Draws the current page and the next page, both shifted vertically by the drag offset.
    @Override
    protected final void onDraw(Canvas paramCanvas) {
        Bitmap cB = this.mCurrentBitmap;
        float f1;
        // Page slides upward when the finger moved up, or when it has not moved and the touch
        // began below the top third.
        if ((this.currentY < this.downY) || ((!isInFirstThird()) && (this.currentY == this.downY)))
        {
            // Example: mHeight 1200, downY 900, currentY 600, scrollOffset 0 gives f1 = -300, so
            // rows 300..1200 of the page are drawn at 0..900.
            f1 = 0.0F - this.downY + this.currentY + this.scrollOffset;
            // The animation flag clears once the page is within one pixel of a full height off
            // screen.
            if (f1 >= -1 + this.mHeight)
                this.animating = false;
            if ((this.isForward) && (this.isOverScroll))
                f1 = 0.0F;
            else if ((!this.isForward) && (this.isOverScroll) && (f1 > 0.0F))
                f1 = 0.0F;
        }
        else
        {
            f1 = this.currentY - this.downY + this.scrollOffset;
            if (f1 <= 1 - this.mHeight)
                this.animating = false;
            if ((this.isForward) && (this.isOverScroll) && (f1 < 0.0F))
                f1 = 0.0F;
            else if ((!this.isForward) && (this.isOverScroll) && (f1 > 0.0F))
                f1 = 0.0F;
        }
        paramCanvas.save();
        if ((cB != null) && (!cB.isRecycled()))
        {
            Rect localRect1;
            Rect localRect2;
            // A negative offset crops the top of the bitmap and a positive one crops the bottom,
            // so the source and destination rects keep the same height.
            if (f1 < 0.0F)
            {
                localRect1 = new Rect(0, (int)-f1, cB.getWidth(), cB.getHeight());
                localRect2 = new Rect(0, 0, cB.getWidth(), (int)(f1 + this.mHeight));
            }
            else
            {
                localRect1 = new Rect(0, 0, cB.getWidth(), (int)(this.mHeight - f1));
                localRect2 = new Rect(0, (int)f1, cB.getWidth(), cB.getHeight());
            }
            paramCanvas.drawBitmap(cB, localRect1, localRect2, this.mPaint);
        }
        paramCanvas.restore();
        Bitmap nB = this.mNextBitmap;
        float f2;
        if ((this.currentY < this.downY) || ((!isInFirstThird()) && (this.currentY == this.downY)))
        {
            // The next page sits one height below the current one; with the example above f2 =
            // 900, so rows 0..300 are drawn at 900..1200.
            f2 = 0.0F - this.downY + this.currentY + this.mHeight + this.scrollOffset;
            if (f2 >= 0.0F)
                this.animating = false;
            // When the next page reaches the top during a forward over-scroll, the release handler
            // is told through isEdgeReached, and the page is parked just off screen at mHeight.
            if ((this.isForward) && (f2 >= 0.0F) && (this.isOverScroll))
            {
                this.isEdgeReached = true;
                f2 = this.mHeight;
            }
        }
        else
        {
            // Here the page moves down, so the next page sits one height above the current one.
            f2 = this.currentY - this.downY - this.mHeight + this.scrollOffset;
            if (f2 <= 1.0F)
                this.animating = false;
            if ((!this.isForward) && (f2 <= 0.0F) && (this.isOverScroll))
            {
                this.isEdgeReached = true;
                f2 = -this.mHeight;
            }
        }
        paramCanvas.save();
        if ((nB != null) && (!nB.isRecycled()))
        {
            Rect localRect3;
            Rect localRect4;
            if (f2 < 0.0F)
            {
                localRect3 = new Rect(0, (int)-f2, nB.getWidth(), nB.getHeight());
                localRect4 = new Rect(0, 0, nB.getWidth(), (int)(f2 + this.mHeight));
            }
            else
            {
                float f4 = this.mHeight - f2;
                // Clamping keeps the source height from going negative when the offset passes the
                // view height.
                if (f2 > this.mHeight)
                {
                    f2 = this.mHeight;
                    f4 = this.mHeight;
                }
                localRect3 = new Rect(0, 0, nB.getWidth(), (int)f4);
                localRect4 = new Rect(0, (int)f2, nB.getWidth(), nB.getHeight());
            }
            paramCanvas.drawBitmap(nB, localRect3, localRect4, this.mPaint);
        }
        paramCanvas.restore();
    }

    private void scrollToEdge() {
        // Example with mHeight 1200: startFlip leaves currentY and downY at 0, which is inside the
        // top third, so the scroll runs +1200 over 800 ms; startPrev sets both to 1200, outside
        // it, so the scroll runs -1200.
        mScroller.startScroll(0, (int)currentY, 0, (isInFirstThird() ? mHeight - (int) currentY + (int) downY : 0 - (int) currentY + (int) downY - mHeight), 800);
        invalidate();
    }

    private void animateSnap() {
        float f2;
        float f1;
        // When the finger ended below the reversal point, currentY is rebuilt as startOffset + upY
        // and scrolled toward mHeight; e.g. startOffset 300, upY 500 gives 800 and a 400 scroll,
        // less scrollOffset.
        if (lastY < currentY)
        {
            f2 = startOffset + upY;
            f1 = mHeight - f2;
        }
        else
        {
            f2 = upY - startOffset;
            f1 = -f2;
        }
        this.currentY = f2;
        this.mScroller.startScroll(0, (int)this.currentY, 0, (int)f1 - (int)this.scrollOffset, 800);
        invalidate();
    }

    private void refreshBitmaps() {
        // Both slots get the next bitmap, so after an aborted animation the view shows the next
        // page.
        setBitmaps(this.mNextBitmap, this.mNextBitmap);
        invalidate();
    }

    @Override
    public final void onFlipCancel() {
        // Only a running scroll is aborted, so a cancel with nothing animating just clears the
        // flag.
        if (!mScroller.isFinished())
        {
            mScroller.abortAnimation();
            refreshBitmaps();
        }
        animating = false;
    }

    @Override
    public final boolean isAnimating() {
        return animating;
    }

    @Override
    public final boolean handleTouchEvent(MotionEvent paramMotionEvent) {
        mGestureDetector.onTouchEvent(paramMotionEvent);
        // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL.
        if ((paramMotionEvent.getAction() == 1) || (paramMotionEvent.getAction() == 3))
        {
            upY = paramMotionEvent.getY();
            // A real drag moved more than 5 px and was not already consumed as a tap, handled
            // event or long press.
            if ((!isTapping) && (!isHandled) && (!isLongPress) && (Math.abs(paramMotionEvent.getY() - downY) > 5.0F))
            {
                moveDistance = lastY - upY;
                // A reversed drag under 500 px overall that moved over 20 px after the reversal is
                // treated as an over-scroll.
                if ((Math.abs(downY - upY) < 500.0F) && (Math.abs(moveDistance) > 20.0F) && (isOverScroll))
                    if (isEdgeReached)
                    {
                        AppLogger.debug("overScroll mIsForward = " + isForward);
                        boolean bool;
                        if (!isForward)
                            bool = true;
                        else
                            bool = false;
                        // The listener receives isForward here, because bool holds its negation.
                        this.mPageFlipListener.onDirectionChanged(!bool);
                        updateSize();
                        refreshBitmaps();
                    }
                    else
                    {
                        snapToPage();
                    }
                else
                {
                    AppLogger.debug("handleTouch");
                    int i;
                    // Otherwise the turn completes; e.g. backward with mHeight 1200, downY 100,
                    // currentY 400 gives a 900 px scroll down.
                    if (!isForward)
                        i = mHeight - ((int)currentY - (int) downY);
                    else
                        i = (int)downY - (int)currentY - mHeight;
                    mScroller.startScroll(0, (int)currentY - (int)scrollOffset, 0, i, 800);
                    invalidate();
                }
            }
            else if ((!isTapping) && (!isHandled))
            {
                // Small movement snaps back, unless a long press fired, in which case the release
                // point acts like a tap.
                if (!isLongPress)
                {
                    snapToPage();
                }
                else
                {
                    // Tap areas use the same codes and calls as onSingleTapUp, but with downX and
                    // the latest currentY.
                    switch (getTapArea(downX, currentY))
                    {
                        case 1:
                            this.mPageFlipListener.onPrevPage();
                            startFlip();
                            break;

                        case 2:
                            this.mPageFlipListener.onNextPage();
                            startPrev();
                            break;

                        case 3:
                            this.mPageFlipListener.onCenterClick();
                            break;

                    }
                }
            }
            isTapping = false;
            isHandled = false;
            isScrollStarted = false;
            isPending = false;
            isOverScroll = false;
            isEdgeReached = false;
            isLongPress = false;
            lastDirection = 0;
        }
        return true;
    }

    @Override
    public final boolean onDown(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        // Any running animation is stopped and positions zeroed before the new touch is recorded.
        onFlipCancel();
        updateSize();
        downX = x;
        downY = y;
        currentY = y;
        // A touch in the top third starts a backward turn; anywhere lower, a forward turn.
        if (isInFirstThird())
            isForward = false;
        else
            isForward = true;
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        isTapping = true;
        switch (getTapArea(e.getX(), e.getY()))
        {
            case 1:
                mPageFlipListener.onPrevPage();
                startFlip();
                break;

            case 2:
                mPageFlipListener.onNextPage();
                startPrev();
                break;

            case 3:
                mPageFlipListener.onCenterClick();
                break;
        }
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
        // Captured once per gesture since updateSize zeroes it; a first distanceY of exactly 0
        // leaves it to a later call.
        if (scrollOffset == 0.0F)
            scrollOffset = paramFloat2;
        float f = paramMotionEvent2.getY();
        int i = getScrollDirection(currentY, f);
        if (i != 0)
        {
            // Only the first reversal counts: it needs an earlier direction, and setting
            // isOverScroll blocks further ones.
            if ((lastDirection != i) && (!isOverScroll) && (lastDirection > 0))
            {
                lastDirection = i;
                if (i == 1)
                    isForward = true;
                else if (i == 2)
                    isForward = false;
                lastY = f;
                isOverScroll = true;
            }
            // The listener hears about the direction once per gesture, on the first movement with
            // a direction.
            if (!this.isScrollStarted)
            {
                lastDirection = i;
                if (i == 1)
                {
                    isForward = true;
                    mPageFlipListener.onNextPage();
                }
                else if (i == 2)
                {
                    isForward = false;
                    mPageFlipListener.onPrevPage();
                }
                isScrollStarted = true;
            }
        }
        currentY = f;
        invalidate();
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent paramMotionEvent) {
        AppLogger.debug("onLongPress");
        this.isLongPress = true;
    }

    private void snapToPage() {
        // A negative moveDistance means the finger was released below the point where it reversed.
        if (moveDistance < 0.0F)
        {
            mPageFlipListener.onDirectionChanged(false);
            startOffset = Math.abs(downY - mHeight);
            downY = 0.0F;
            animateSnap();
        }
        else
        {
            mPageFlipListener.onDirectionChanged(true);
            startOffset = downY;
            downY = 0.0F;
            animateSnap();
        }
    }

    @Override
    public final void onDownAt(float paramFloat1, float paramFloat2) {
        // Only the vertical coordinate is kept.
        downY = paramFloat2;
    }

    @Override
    public final void updateSize() {
        // Zeroing scrollOffset lets the next onScroll capture a fresh value.
        downY = 0.0F;
        downX = 0.0F;
        currentY = 0.0F;
        scrollOffset = 0.0F;
    }

    private boolean isInFirstThird()
    {
        boolean result;
        // mHeight / 3 uses integer division, so the boundary is rounded down.
        if (downY < mHeight / 3)
            result = true;
        else
            result = false;
        return result;
    }

    @Override
    public final void startPrev()
    {
        // Starting both positions at mHeight places the touch outside the top third, so
        // scrollToEdge runs upward by one height.
        scrollOffset = 0.0F;
        currentY = mHeight;
        downY = mHeight;
        scrollToEdge();
    }

    @Override
    public final void startFlip()
    {
        scrollOffset = 0.0F;
        currentY = 0.0F;
        downY = 0.0F;
        scrollToEdge();
    }

    @Override
    public final void computeScroll()
    {
        // The mScroller drives currentY during an animation, and onDraw turns that into page
        // offsets.
        super.computeScroll();
        if (mScroller.computeScrollOffset())
        {
            currentY = mScroller.getCurrY();
            // Each redraw calls computeScroll again, which keeps the animation stepping until the
            // scroller finishes.
            postInvalidate();
        }
    }
}
