/*
 * Turns pages vertically with a shadowed edge, driven by a gesture detector. onDown resets the
 * gesture and records the press; onScroll tracks the finger in offset, stores the first scroll
 * distance in firstDelta and tells the listener the direction once per gesture. On release,
 * handleTouchEvent either lets the scroller finish the turn, runs the edge animation through
 * releaseTouch, or handles taps and long presses, then clears the per-gesture flags. computeScroll
 * feeds scroller positions into offset, and the two draw helpers turn offset, downY and firstDelta
 * into bitmap rectangles, clearing animating once a page has left the screen.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;

import com.jaltelio.QDReader.util.Logger;

public final class ShadowPageView extends PageTurnBase
{

	private float downX;
	private float downY;

	private float upY;
	private float lastY;
	private float swipeDelta;
	private float settleOffset;

	/**
	 * First distanceY seen in a gesture; zero means not yet captured, and updateSize, startFlip
	 * and startPrev zero it again.
	 */
	private float firstDelta;
	
	private float offset;
	/**
	 * All but isForward are cleared when a gesture ends in handleTouchEvent.
	 */
	private boolean isForward, turnPending, tapped, longPressed, scrolling, edgeReached, directionNotified, handled;
	/**
	 * Last code from getScrollDirection in this gesture: 1 forward, 2 back, 0 reset.
	 */
	private int lastDirection;
	
	private int[] shadowColors = { -2146365167, 1118481 };
	private GradientDrawable shadowDrawable = new GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
	/**
	 * 构造函数
	 */
	public ShadowPageView(Context context)
	{
		super(context);
		this.shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	}

	@Override
	protected final void onDraw(Canvas canvas)
	{
		// Both are zero only after updateSize with no later press or scroll.
		if (offset == 0 && downY == 0)
		{
			drawBottomPage(canvas, mCurrentBitmap);
			drawTopPage(canvas, mNextBitmap);
		} 
		else if (offset < downY || (!(isPastThird() || offset != downY)))
		{
			drawBottomPage(canvas, mCurrentBitmap);
			drawTopPage(canvas, mNextBitmap);
		}
		else
		{
			drawTopPage(canvas, mNextBitmap);
			drawBottomPage(canvas, mCurrentBitmap);
		}
	}
	
	private void drawTopPage(Canvas canvas, Bitmap page)
	{
		float rate = 0.1f;
		if (offset < downY || !isPastThird() && offset == downY)
		{
			// Negative while the finger is above the press point; it reaches -1000 after a full
			// 1000-pixel drag on a 1000-pixel view, which ends the animation.
			rate = offset - downY;
			if ((int) rate <= (firstDelta > 0 ? (-mHeight - (int) firstDelta) : -mHeight))
			{
				animating = false;
			}
		}
		canvas.save();
		Rect rect = null;
		if (page != null && !page.isRecycled())
		{
			Rect src = null;
			if (offset < downY || (!(isPastThird() || offset != downY)))
			{
				// Example: page 1000 high, firstDelta 10, rate -300 gives destination height 710
				// and source top 290, so the bottom 710 rows are drawn at the top.
				float height = page.getHeight() + firstDelta + rate;
				// A forward turn pending after a reversal pins rate so the source starts at row 0
				// and the page is drawn whole.
				if (turnPending && isForward)
				{
					rate = -firstDelta;
					height = page.getHeight();
				}
				
				src = new Rect(0, (int) -rate - (int) firstDelta, page.getWidth(), page.getHeight());
				rect = new Rect(0, 0, page.getWidth(), (int) height);
			}
			else
			{
				// The page stays in place and only its part from row rate down is drawn, never
				// from above row 0.
				rate = offset - downY + firstDelta;
				if (!isForward && turnPending)
				{
					rate = 0;
				}
				if (rate < 0) 
				{
					rate = 0;
				}				
				src = new Rect(0, (int) rate, page.getWidth(), page.getHeight());
				rect = new Rect(0, (int) rate, page.getWidth(), page.getHeight());
			}
			canvas.drawBitmap(page, src, rect, mPaint);
		}
		// rect is only set when page was drawn, so the shadow is only drawn when a
		// page bitmap was drawn.
		if (rect != null && (offset < downY || !isPastThird() && offset == downY) && animating) 
		{
			// The strip starts one row above the page's bottom edge so no gap shows between page
			// and shadow.
			Rect shadowRect = new Rect(0, rect.bottom - 1, mWidth, rect.bottom + 20);
			shadowDrawable.setBounds(shadowRect);
			shadowDrawable.draw(canvas);
		}
		canvas.restore();
	}
	
	private void drawBottomPage(Canvas canvas, Bitmap page)
	{
		float rate = 0.1f;
		if (offset > downY || (isPastThird() && offset == downY))
		{
			// Example: downY 200, offset 500, mHeight 1000 gives -700; the animation stops once
			// this reaches 0, or -firstDelta when firstDelta is negative.
			rate = offset - downY - mHeight;
			if ((int) rate >= (firstDelta < 0 ? -0 - (int) firstDelta : 0))
			{
				animating = false;
			}
		}
		canvas.save();
		Rect rect = null;
		if (page != null && !page.isRecycled())
		{
			Rect src = null;
			if (offset < downY || (!(isPastThird() || offset != downY)))
			{
				if (isForward && turnPending)
				{
					// handleTouchEvent reads this flag on release to notify the listener and reset
					// instead of calling releaseTouch.
					edgeReached = true;
					animating = false;
					return;
				}
				// Example: page 1000 high, firstDelta 0, downY 600, offset 400 gives 800, so the
				// page's last 200 rows are drawn at y 800.
				rate = page.getHeight() + firstDelta - (downY - offset);
				src = new Rect(0, (int) rate, page.getWidth(), page.getHeight());
				rect = new Rect(0, (int) rate, page.getWidth(), page.getHeight());
			}
			else
			{
				if (!isForward && turnPending)
				{
					edgeReached = true;
					animating = false;
					return;
				}
				// Clamped so the drawn band never exceeds the view height.
				float height = (int) (rate + page.getHeight()) + (int) firstDelta;
				if (height > mHeight) height = mHeight;
				src = new Rect(0, (int) (-rate - firstDelta), page.getWidth(), page.getHeight());
				rect = new Rect(0, 0, page.getWidth(), (int) height);
			}
			canvas.drawBitmap(page, src, rect, mPaint);
		}
		if (rect != null && (offset > downY || (isPastThird() && offset == downY)) && animating)
		{
			Rect shadowRect = new Rect(0, rect.bottom - 1, mWidth, rect.bottom + 20);
			shadowDrawable.setBounds(shadowRect);
			shadowDrawable.draw(canvas);
		}
		canvas.restore();
	}

	private void animateSettle()
	{
		animating = true;
		int delta = 0;
		// A press in the top third moves offset to mHeight; otherwise it moves by downY - offset -
		// mHeight, so startFlip's offset 1000 and downY 1000 on a 1000-pixel view give -1000, down
		// to 0.
		if (isPastThird())
			delta = (mHeight - (int) offset);
		else
			delta = (0 - (int) offset + (int)downY - mHeight);
		mScroller.startScroll(0, (int) offset, 0, delta,800);
		invalidate();
	}
	
	private void animateEdge()
	{
		animating = true;
		// Finger ended above the current offset: restart from the release point plus settleOffset
		// and run to mHeight; otherwise run from the release point minus settleOffset down to
		// -firstDelta.
		if (lastY < offset)
		{
			offset = upY + settleOffset;
			float delta = (mHeight - offset);
			mScroller.startScroll(0,(int)offset+ (int)firstDelta, 0, (int)delta,800);
		}
		else
		{
			offset = upY - settleOffset;
			mScroller.startScroll(0, (int)offset - (int)firstDelta, 0, (int)-offset,800);
		}
		invalidate();
	}
	@Override
	public final void onFlipCancel()
	{
		if (!mScroller.isFinished())
		{
			mScroller.abortAnimation();
			// Setting both bitmaps to the current page snaps a half-turned page back.
			resetDown();
		}
		animating = false;
	}

	@Override
	public final boolean isAnimating() 
	{
		return animating;
	}
	
	private void resetDown()
	{
		setBitmaps(mCurrentBitmap, mCurrentBitmap);
		invalidate();
	}
	
	@Override
	public final boolean handleTouchEvent(MotionEvent event)
	{
		// The detector runs first so onSingleTapUp and onLongPress have set their flags before the
		// release is examined.
		mGestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			upY = event.getY();
			if (!tapped && !scrolling && !longPressed
					&& Math.abs(event.getY() - downY) > 5)
			{
				swipeDelta = lastY - upY;
				// A drag under 500 pixels ending with a reversal over 20 pixels after a direction
				// change goes to edge handling; anything else lets the scroller finish the turn.
				if (Math.abs(downY - upY) < 500 && Math.abs(swipeDelta) > 20 && this.turnPending)
				{
					if (this.edgeReached)
					{							
						Logger.log("overScroll mIsForward = " + isForward);
						if (isForward) {
							mPageFlipListener.onDirectionChanged(true);
						}
						else {
							mPageFlipListener.onDirectionChanged(false);
						}
						updateSize();
						resetDown();
					}
					else
					{
						releaseTouch();
					}
				}
				else
				{
					Logger.log("handleTouch");
					animating = true;
					// Example forward: downY 800, offset 300, mHeight 1000 gives -500; backward
					// with downY 200, offset 500 gives 700.
					int delta = isForward ? ((int)downY - (int)offset - mHeight) : mHeight - ((int)offset - (int)downY);
					mScroller.startScroll(0, (int)offset - (int)firstDelta, 0, delta,800);
					invalidate();
				}				
			}
			else if (!tapped && !scrolling)
			{
				if (!longPressed)
				{
					releaseTouch();
				}
				else
				{
					//处理长按事件
					int direction = getTapAreaY(downX, offset);
					switch (direction)
					{
					case 1:
						mPageFlipListener.onPrevPage();
						startPrev();
						break;
					case 2:
						mPageFlipListener.onNextPage();
						startFlip();
						break;
					case 3:
						mPageFlipListener.onCenterClick();
						break;
					}
				}
			}

			// Clearing these lets the next gesture start fresh; downY, firstDelta and isForward
			// stay until onDown.
			tapped = false;
			scrolling = false;
			directionNotified = false;
			handled = false;
			turnPending = false;
			edgeReached = false;
			longPressed = false;
			lastDirection = 0;
		}
		return true;
	}
	
	@Override
	public final boolean onDown(final MotionEvent e)
	{
		float x = e.getX();
		float y = e.getY();
		// Cancel comes first so a running scroll stops before updateSize zeroes the fields it
		// animates.
		onFlipCancel();
		updateSize();
		downY = y;
		downX = x;
		offset = downY;
		// A press in the top third starts a backward turn, any lower press a forward one.
		if (isPastThird())
		{
			isForward = false;
		}
		else
		{
			isForward = true;
		}
		return true;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e)
	{
		Logger.log("onSingleTapUp");
		tapped = true;
		float x = e.getX();
		float y = e.getY();
		int direction = getTapAreaY(x, y);
		switch (direction)
		{
		case 1:
			mPageFlipListener.onPrevPage();
			startPrev();
			break;
		case 2:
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
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		if (firstDelta == 0)
		{
			// If distanceY is exactly 0 it stays unset and the next scroll tries again.
			firstDelta = distanceY;
		}
		animating = true;
		final float y = e2.getY();
		int direction = getScrollDirection(offset, y);
		if (direction != 0)
		{
			// A new direction differing from an earlier nonzero one marks a reversal: the turn
			// becomes pending and the finger position is saved in lastY for the edge animation.
			if (lastDirection != direction && !turnPending && lastDirection > 0)
			{
				lastDirection = direction;
				if (direction == 1)
				{
					isForward = true;
				}
				else if (direction == 2)
				{
					isForward = false;
				}

				lastY = y;
				turnPending = true;
			}

			// The listener hears next or previous only once per gesture.
			if (!directionNotified)
			{
				lastDirection = direction;
				if (direction == 1)
				{
					isForward = true;
					mPageFlipListener.onNextPage();
				}
				else if (direction == 2)
				{
					isForward = false;
					mPageFlipListener.onPrevPage();
				}

				directionNotified = true;
			}
		}

		offset = y;
		invalidate();
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e)
	{
		Logger.log("onLongPress");
		longPressed = true;
	}

	private void releaseTouch()
	{
		if (swipeDelta < 0.0F)
		{
			mPageFlipListener.onDirectionChanged(false);
			// Finger ended below lastY: a backward settle whose distance is the gap between downY
			// + firstDelta and the bottom edge.
			settleOffset = Math.abs(downY + firstDelta - mHeight);
			// Zeroing downY makes the draw helpers measure offset from the top edge during the
			// animation.
			downY = 0;// reset it
			
			animateEdge();
		}
		else
		{
			// Negated so the forward settle distance downY + firstDelta uses the opposite sign of
			// the first scroll step.
			firstDelta = -firstDelta;
			mPageFlipListener.onDirectionChanged(true);
			settleOffset = downY + firstDelta;
			downY = 0;
			int delta;
			delta = mHeight;
			
			animateEdge();
		}
	}

	@Override
	public final void onDownAt(float downX, float downY)
	{
		this.downY = downY;
	}

	@Override
	public final void updateSize()
	{
		downY = 0;
		downX = 0;
		this.offset = 0.0F;
		firstDelta = 0;
	}
	/**
	 * 按下位置是否在屏幕上方1/3以内
	 */
	private boolean isPastThird()
	{
		// Integer division: with mHeight 1000 the limit is 333.
		return downY < mHeight / 3;
	}

	@Override
	public final void startFlip()
	{		
		firstDelta = 0.0F;
		// With downY at mHeight the press is outside the top third, so animateSettle scrolls
		// offset from mHeight to 0.
		downY=mHeight;
		offset = mHeight;
		
		animateSettle();
	}

	@Override
	public final void startPrev()
	{
		// With downY 0 the press counts as top third, so animateSettle scrolls offset from 0 to
		// mHeight.
		firstDelta = 0.0F;
		downY=0;
		offset = 0.0F;
		
		animateSettle();
	}
	
	@Override
	public final void computeScroll()
	{
		super.computeScroll();
		// Each frame copies the scroller position into offset and posts a redraw until the
		// scroller finishes.
		if (mScroller.computeScrollOffset())
		{
			offset = mScroller.getCurrY();
			postInvalidate();
		} 
	}

}
