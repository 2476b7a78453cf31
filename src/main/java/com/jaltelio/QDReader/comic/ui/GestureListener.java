/*
 * Turns single-finger gestures into page dragging and page turns on the ZoomView it is built with.
 * onDown cancels any running page animation, records where the drag starts and whether the press
 * fell in the left third, and snapshots the view's matrix. onScroll then moves the page sideways
 * by each scroll step, and onSingleTapUp turns pages by tap region. The listener writes the view's
 * package-level fields and static accessors directly, so it shares the view's drag state rather
 * than holding its own.
 */
package com.jaltelio.QDReader.comic.ui;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import com.jaltelio.QDReader.comic.image.ComicToastUtils;

public final class GestureListener extends GestureDetector.SimpleOnGestureListener
{
  final ZoomView zoomView;

  protected GestureListener(ZoomView zoomView) {
    this.zoomView = zoomView;
  }
  public final boolean onDoubleTap(MotionEvent e)
  {
    Log.d(ZoomView.logTag(), "onDoubleTap");
    return false;
  }
  public final boolean onDoubleTapEvent(MotionEvent e) {
    Log.d(ZoomView.logTag(), "onDoubleTapEvent = " + e.getAction());
    // Action 1 is MotionEvent.ACTION_UP, so the double-tap flag is cleared when the second tap's
    // finger lifts.
    if (e.getAction() == 1) {
      this.zoomView.doubleTapped = false;
    }
    return super.onDoubleTapEvent(e);
  }

  public final boolean onDown(MotionEvent e)
  {
    Log.d(ZoomView.logTag(), "onDown");
    float x = e.getX();
    float y = e.getY();

    // mWidth / 3 is integer division: with mWidth 1080, presses at x below 360 clear rightToLeft
    // and the rest set it.
    if (x < this.zoomView.mWidth / 3)
    {
      this.zoomView.rightToLeft = false;
      // On the first page a left-third press only shows a toast and returns before any drag state
      // is touched.
      if (this.zoomView.mPageIndex == 0) {
        ComicToastUtils.showToast(
          ZoomView.contextOf(this.zoomView),
          "\ufffd\ufffd\u01f0\ufffd\u047e\ufffd\ufffd\u01f5\ufffd\u04bb\u04b3");
        return false;
      }
    }
    else
    {
      this.zoomView.rightToLeft = true;
    }

    // beginDrag must run before the resets because it aborts a running animation and swaps in the
    // next bitmap; afterwards offsetX, scrollOffset and touchPosition all equal x.
    this.zoomView.beginDrag(x);
    this.zoomView.resetOffsets();
    this.zoomView.setStartX(x);
    ZoomView.setScrollOffset(this.zoomView, x);
    ZoomView.setTouchPosition(this.zoomView, x);
    this.zoomView.mIsDragging = false;
    this.zoomView.flingPending = false;
    ZoomView.getDownPoint(this.zoomView).x = x;
    ZoomView.getDownPoint(this.zoomView).y = y;
    // Keeps a copy of the current transform as the drag begins.
    ZoomView.getSavedMatrix(this.zoomView).set(ZoomView.getMatrix(this.zoomView));
    return true;
  }

  public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    return super.onFling(e1, e2, velocityX, velocityY);
  }

  public final void onLongPress(MotionEvent e) {
    super.onLongPress(e);
  }

  public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
  {
    Log.d(ZoomView.logTag(), "onScroll");
    if (ZoomView.getScrollOffset(this.zoomView) == 0.0F) {
      ZoomView.setScrollOffset(this.zoomView, e1.getX());
    }
    float currentX = e2.getX();
    ZoomView.setScrollOffset(this.zoomView, currentX);
    // distanceX is the previous x minus the current x, so a finger moving from 400 to 380 gives 20
    // and the page is shifted by -20, following the finger.
    ZoomView.dragBy(this.zoomView, -distanceX);
    this.zoomView.invalidate();
    return false;
  }

  public final void onShowPress(MotionEvent e) {
    super.onShowPress(e);
  }

  public final boolean onSingleTapConfirmed(MotionEvent e)
  {
    // Consumes confirmed single taps, since page turning already happens in onSingleTapUp.
    return true;
  }

  public final boolean onSingleTapUp(MotionEvent e)
  {
    Log.d(ZoomView.logTag(), "onSingleTapUp");
    // Set so that handleTouchEvent, which runs after the detector on the same up event, skips its
    // fling and settle logic; it clears the flag again.
    this.zoomView.singleTapped = true;
    float x = e.getX();
    float y = e.getY();
    // Region 1 goes back and region 2 goes forward, each refused with a toast at the first page
    // (0) or the last page (mPageCapacity - 1); region 3 does nothing.
    switch (this.zoomView.getTapRegion(x, y))
    {
    case 1:
      if (this.zoomView.mPageIndex == 0)
        ComicToastUtils.showToast(
          ZoomView.contextOf(this.zoomView),
          "\ufffd\ufffd\u01f0\ufffd\u047e\ufffd\ufffd\u01f5\ufffd\u04bb\u04b3");
      else {
        // The callback hears of the page change before the flip animation starts.
        this.zoomView.mCallback.onPrevPage();
        this.zoomView.flipToPrevious();
      }
      break;
    case 2:
      if (this.zoomView.mPageIndex == this.zoomView.mPageCapacity - 1)
        ComicToastUtils.showToast(
          ZoomView.contextOf(this.zoomView),
          "\ufffd\ufffd\u01f0\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04bb\u04b3");
      else {
        this.zoomView.mCallback.onNextPage();
        this.zoomView.flipToNext();
      }
      break;
    case 3:
    }
    return true;
  }
}
