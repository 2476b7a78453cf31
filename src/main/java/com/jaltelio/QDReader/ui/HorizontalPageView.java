/*
 * Implements a horizontal sliding page turn: the current and next page bitmaps are drawn side by
 * side, shifted by how far the finger or scroller has moved from the touch point. Gesture
 * callbacks record the touch x, the live x and the turn direction. On release, handleTouchEvent
 * finishes the turn, reverts it through returnBack, or reacts to a direction reversal. Animations
 * run through mScroller, whose x computeScroll copies into mScrollX each frame, and onDraw clears
 * animating once a page reaches an edge.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.jaltelio.QDReader.util.AppLogger;

public final class HorizontalPageView extends PageTurnBase {
    /**
     * mIsForward is the turn direction, true towards the next page; onDraw raises mIsOverScroll
     * when, after a reversal, the other page slides fully back out.
     */
    private boolean mIsForward, mIsTapped, mIsOverScroll, mIsLongPressed, mIsDirectionSet, mIsMoved;
    /**
     * Last nonzero getScrollDirection result (1 forward, 2 backward), 0 until the first one in a
     * gesture.
     */
    private int mLastDirection;

    /**
     * X where the finger was released, set on ACTION_UP or ACTION_CANCEL.
     */
    private float mDownX;

    private float mDownY;

    private float mMoveDeltaX;

    /**
     * X the drag is measured from: the down position, or 0 or mWidth when an animation is set up.
     */
    private float mTouchX;

    /**
     * Current x: the finger during a drag, the scroller's x during an animation.
     */
    private float mScrollX;


    /**
     * First onScroll distanceX of the gesture, added to every drawn offset and subtracted from
     * scroll distances.
     */
    private float mBaseOffset;

    /**
     * Finger x when the drag direction first reversed.
     */
    private float mPrevX;

    private float mPendingOffset;

    public HorizontalPageView(Context context) {
        super(context);
    }

    @Override
    protected final void onDraw(Canvas canvas) {

        // current page
        Bitmap bitmap = mCurrentBitmap;
        float offset;
        // Both branches compute the same offset, mScrollX - mTouchX + mBaseOffset. The condition
        // (finger at or right of the touch point, except an unmoved touch outside the left third)
        // only picks which end check and clamps apply.
        if (!(mScrollX < mTouchX) && (isInLeftThird() || mScrollX != mTouchX)) {
            offset = mScrollX - mTouchX + mBaseOffset;
            // The current page is fully off the left edge (e.g. width 1080, offset -1079), so the
            // animation counts as done.
            if (offset <= 1 - mWidth) {
                animating = false;
            }
            // After a reversal, the current page is pinned at 0 when it would move against the
            // turn direction, so only the other bitmap moves.
            if (mIsForward && (mIsFlipping && offset < 0)) {
                offset = 0;
            } else if ((!mIsForward && (mIsFlipping && offset > 0))) {
                offset = 0;
            }
        } else {
            offset = 0 - mTouchX + mScrollX + mBaseOffset;
            if (offset >= mWidth - 1) {
                animating = false;
            }
            if (mIsForward && mIsFlipping) {
                offset = 0;
            } else if (!mIsForward && (mIsFlipping && offset > 0)) {
                offset = 0;
            }
        }
        canvas.save();
        if (bitmap != null && !bitmap.isRecycled()) {
            Rect srcRect;
            Rect dstRect;
            float offsetRight;
            // A negative offset slides the page left: width 1080 and offset -300 copy source x 300
            // to bitmap width into destination 0..780.
            if (offset < 0) {
                offsetRight = mWidth + offset;
                srcRect = new Rect((int)-offset, 0, bitmap.getWidth(), bitmap.getHeight());
                dstRect = new Rect(0, 0, (int) offsetRight, bitmap.getHeight());
            } else {
                offsetRight = mWidth - offset;
                srcRect = new Rect(0, 0, (int) offsetRight, bitmap.getHeight());
                dstRect = new Rect((int) offset, 0, bitmap.getWidth(), bitmap.getHeight());
            }
            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
        }
        canvas.restore();

        // next page
        bitmap = mNextBitmap;
        // The next page sits one width left of the current page when the finger moves right and
        // one width right otherwise, so the two bitmaps meet at the current page's edge.
        if (!(mScrollX < mTouchX) && (isInLeftThird() || mScrollX != mTouchX)) {
            offset = mScrollX - mTouchX - mWidth + mBaseOffset;

            if (offset <= 1) {
                animating = false;
            }

            // A backward reversal parks the next page off the left edge once it would pass 0, and
            // mIsOverScroll tells handleTouchEvent.
            if (!mIsForward && offset <= 0 && mIsFlipping) {
                mIsOverScroll = true;
                offset = -mWidth;
            }
        }
        else {
            // Example: touch 900, finger 600, base 0, width 1080 give 780, so the next page shows
            // its left 300 pixels at x 780..1080.
            offset = 0 - mTouchX + mScrollX + mWidth + mBaseOffset;
            if (offset >= 0) {
                animating = false;
            }

            if (mIsForward && offset >= 0 && mIsFlipping) {
                mIsOverScroll = true;
                offset = mWidth;
            }
        }
        canvas.save();
        if (bitmap != null && !bitmap.isRecycled()) {
            Rect srcRect;
            Rect dstRect;
            float offsetRight;
            if (offset < 0) {
                offsetRight = mWidth + offset;
                srcRect = new Rect((int) -offset, 0, bitmap.getWidth(), bitmap.getHeight());
                dstRect = new Rect(0, 0, (int) offsetRight, bitmap.getHeight());
            } else {
                offsetRight = mWidth - offset;
                // Offsets past mWidth are clamped so the source right edge cannot go negative.
                offsetRight = offset > mWidth ? mWidth : offsetRight;
                offset = offset > mWidth ? mWidth : offset;

                srcRect = new Rect(0, 0, (int) offsetRight, bitmap.getHeight());
                dstRect = new Rect((int) offset, 0, bitmap.getWidth(), bitmap.getHeight());
            }
            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
        }
        canvas.restore();
    }


    /**
     * Moves mScrollX one full width over 800 ms: right to mTouchX + mWidth for a left-third touch,
     * else left to mTouchX - mWidth, so the drawn offset ends at plus or minus mWidth. startScroll
     * takes a distance, so destX is a delta.
     */
    private void startScrollToTarget() {
        int destX = 0;
        if (isInLeftThird()) {
            destX = mWidth - (int) mScrollX + (int) mTouchX;
        } else {
            destX = 0 - (int) mScrollX + (int) mTouchX - mWidth;
        }
        mScroller.startScroll((int) mScrollX, 0, destX, 0, 800);
        invalidate();
    }

    // Animates the page back to where it was before the drag.
    private void startReturnScroll() {
        int destX;
        // mScrollX is rebased from the release x by mPendingOffset, then scrolled to mWidth -
        // mBaseOffset or to -mBaseOffset. Example: width 1080, pending 280, release 500, base 0
        // gives 780 and a 300 pixel scroll.
        if (mPrevX < mScrollX) {
            mScrollX = mDownX + mPendingOffset;
            destX = (int) (mWidth - mScrollX);
        } else {
            mScrollX = mDownX - mPendingOffset;
            destX = (int) -mScrollX;
        }

        mScroller.startScroll((int) mScrollX, 0, destX - (int)mBaseOffset, 0, 800);
        invalidate();
    }

    private void refreshBitmaps() {
        setBitmaps(mNextBitmap, mNextBitmap);
        invalidate();
    }

    @Override
    public final void onFlipCancel() {
        // A running animation is aborted and followed by refreshBitmaps; animating is cleared
        // either way.
        if (!mScroller.isFinished()) {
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
    public final void onDownAt(float x, float y) {
        mTouchX = x;
    }

    @Override
    public final void updateSize() {
        // Returns offsets to 0 for the next gesture or animation; mDownX and mPrevX keep their
        // values.
        mTouchX = 0;
        mScrollX = 0;
        mDownY = 0;
        mBaseOffset = 0;
    }

    @Override
    public final void startPrev() {
        // Touch and scroll at 0 count as the left third, so the scroll runs from 0 to mWidth and
        // the next bitmap slides in from the left.
        mBaseOffset = 0;
        mTouchX = 0;
        mScrollX = 0;
        startScrollToTarget();
    }

    @Override
    public final void startFlip() {
        // Touch and scroll at mWidth fall outside the left third, so the scroll runs from mWidth
        // to 0 and the next bitmap enters from the right.
        mBaseOffset = 0;
        mTouchX = mWidth;
        mScrollX = mWidth;
        startScrollToTarget();
    }


    private boolean isInLeftThird() {
        // Integer division: width 1080 gives 360.
        return mTouchX < mWidth / 3;
    }

    @Override
    public final boolean handleTouchEvent(MotionEvent event) {
        // The detector runs first, so onDown, onScroll, onSingleTapUp and onLongPress have updated
        // state before the release is handled.
        mGestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mDownX = event.getX();
            if (mIsTapped || mIsDragging || mIsLongPressed || Math.abs(event.getX() - mTouchX) <= 5) {
                // Taps were handled in onSingleTapUp. A small unflagged release goes to
                // returnBack, and a long press acts on the tap zone at the current position.
                if (!mIsTapped && !mIsDragging) {
                    if (!mIsLongPressed) {
                        returnBack();
                    } else {
                        int tapZone = getTapAreaY(mScrollX, mDownY);
                        switch (tapZone) {
                            case 1:
                            {
                                mPageFlipListener.onPrevPage();
                                startPrev();
                            }
                            break;
                            case 2:
                            {
                                mPageFlipListener.onNextPage();
                                startFlip();
                            }
                            break;
                            case 3:
                            {
                                mPageFlipListener.onCenterClick();
                            }
                            break;
                        }
                    }
                }
            } else {
                // Negative when released right of the reversal point mPrevX; returnBack reads it
                // too.
                mMoveDeltaX = mPrevX - mDownX;
                // The turn completes when the drag spans at least 500 pixels, moved back at most
                // 20 pixels after reversing, or never reversed.
                if ((Math.abs(mTouchX - mDownX) >= 500 || Math.abs(mMoveDeltaX) <= 20) || !mIsFlipping) {
                    AppLogger.d("handleTouch");
                    int destX;
                    // Forward ends at offset -mWidth (e.g. touch 900, x 500, width 1080, base 0
                    // scrolls by -680); backward ends at offset +mWidth.
                    if (mIsForward) {
                        destX = (int) mTouchX - (int) mScrollX - mWidth;
                    } else {
                        destX = mWidth - ((int) mScrollX - (int) mTouchX);
                    }
                    mScroller.startScroll((int) mScrollX, 0, destX-(int)mBaseOffset, 0, 800);
                    invalidate();
                } else {
                    // When the reversal pushed the other page back out, the listener's direction
                    // is set opposite to mIsForward and offsets return to 0; otherwise returnBack
                    // animates back.
                    if (mIsOverScroll) {
                        AppLogger.d("overScroll mIsForward = " + mIsForward);
                        if (mIsForward) {
                            mPageFlipListener.onDirectionChanged(false);
                        } else {
                            mPageFlipListener.onDirectionChanged(true);
                        }

                        updateSize();

                        refreshBitmaps();
                    } else {
                        returnBack();
                    }
                }
            }

            // mLastDirection 0 stops onScroll treating the next gesture's first direction as a
            // reversal.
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
        // Stops any running turn and resets offsets before the touch point becomes both mTouchX
        // and mScrollX.
        onFlipCancel();
        updateSize();

        mTouchX = x;
        mScrollX = x;
        mDownY = y;
        // Left third starts a backward turn, elsewhere a forward one; onScroll may override this.
        if (isInLeftThird()) {
            mIsForward = false;
        } else {
            mIsForward = true;
        }

        return true;
    }


    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        // mIsTapped stops handleTouchEvent acting on the same release again. Zones 1 and 2 notify
        // and animate; 3 only reports a centre click.
        mIsTapped = true;
        int tapZone = getTapAreaY(event.getX(), event.getY());
        switch (tapZone) {
            case 1:
            {
                mPageFlipListener.onPrevPage();
                startPrev();
            }
            break;
            case 2:
            {
                mPageFlipListener.onNextPage();
                startFlip();
            }
            break;
            case 3:
            {
                mPageFlipListener.onCenterClick();
            }
            break;
        }
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX is previous x minus current x; if the first one is exactly 0, capture repeats
        // on the next call.
        if (mBaseOffset == 0) {
            mBaseOffset = distanceX;
        }
        float x = e2.getX();
        int direction = getScrollDirection(mScrollX, x);
        if (direction != 0) {
            // At most one reversal per gesture, since mIsFlipping stays set until release; mPrevX
            // keeps where it began.
            if (mLastDirection != direction && !mIsFlipping && mLastDirection > 0) {
                mLastDirection = direction;
                if (direction == 1) {
                    mIsForward = true;
                } else if (direction == 2) {
                    mIsForward = false;
                }
                mPrevX = x;
                mIsFlipping = true;
            }

            // The listener hears onNextPage or onPrevPage only for the first nonzero direction.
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

        mScrollX = x;
        invalidate();
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        AppLogger.d("onLongPress");
        mIsLongPressed = true;
    }

    private void returnBack() {
        AppLogger.d("returnBack");
        // Release right of the reversal point gives isPrev true, pending mWidth - mTouchX and
        // touch 0; otherwise isPrev false, pending mTouchX and touch mWidth.
        if (mMoveDeltaX < 0) {
            mPageFlipListener.onDirectionChanged(true);
            mPendingOffset = mTouchX - mWidth;
            mPendingOffset = Math.abs(mPendingOffset);
            mTouchX = 0;
            startReturnScroll();
        } else {
            mPageFlipListener.onDirectionChanged(false);
            mPendingOffset = mTouchX;
            mTouchX = mWidth;
            startReturnScroll();
        }
    }

    @Override
    public final void computeScroll() {
        super.computeScroll();
        // While the scroller runs, its x drives mScrollX and each frame posts another redraw.
        if (mScroller.computeScrollOffset()) {
            mScrollX = mScroller.getCurrX();
            postInvalidate();
        }
    }
}
