/*
 * Shows one comic page through a Matrix and handles both sideways page drags and pinch zoom.
 * Single-finger events go to a GestureDetector backed by GestureListener, which writes the drag
 * fields here; events with more fingers go to mScaleDetector, whose callbacks build a scale in
 * scaleMatrix and copy it into matrix only if the result stays in bounds. When a finger lifts,
 * handleTouchEvent uses drag distance and velocity to choose between settlePage and animatePage,
 * and each of these starts mScroller. computeScroll then copies the scroller's x into scrollOffset
 * every frame. offsetX holds where a drag or animation is anchored and scrollOffset the current
 * position; every animation distance is derived from these two and mWidth.
 */
package com.jaltelio.QDReader.comic.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import com.jaltelio.QDReader.comic.image.BitmapRecycler;

public class ZoomView extends BaseScrollView
{
  private static final String TAG = ZoomView.class.getSimpleName();
  private Bitmap bitmap;
  private Context context;
  /**
   * True from onScaleBegin until the next up or cancel event, so a pinch never triggers a page
   * turn.
   */
  private boolean scaling;
  /**
   * The transform the page is drawn with; pinches and drags change this, not the bitmap.
   */
  private Matrix matrix = new Matrix();
  private Matrix tempMatrix = new Matrix();
  private Matrix savedMatrix = new Matrix();
  private final float[] matrixValues = new float[9];
  private static float MAX_SCALE = 3.0F;
  private static float SCALE_STEP = 1.5F;
  private static float BASE_SCALE = 1.0F;
  private float scale = 1.0F;
  private float currentSpan;
  private float lastSpan;
  private long lastTime = 0L;
  private float minScale = BASE_SCALE;
  private int pendingPage;
  private PointF downPoint = new PointF();
  private PointF lastPoint = new PointF();
  private float lastTouchX;
  private float scrollDelta;
  private Rect srcRect = null;
  private Rect viewRect = null;
  private Rect drawRect = null;
  private Rect pageRect = null;
  /**
   * Anchor of the current drag: the press x from onDown, or 0 / mWidth after settlePage and the
   * flips.
   */
  private float offsetX = 0.0F;
  private int pageState = 0;
  private Matrix drawMatrix = new Matrix();
  private float scrollOffset = 0.0F;
  /**
   * X of the initial press; used for the drag distance and to pick the side in animateEdge.
   */
  private float touchPosition = 0.0F;
  private float pageOffset;
  /**
   * Working transform during a pinch; it is copied into matrix only when its bounds pass the
   * checks in onScale.
   */
  private Matrix scaleMatrix = new Matrix();

  private RectF scaledRect = null; private int pageWidth;
  boolean rightToLeft;
  boolean singleTapped;
  boolean doubleTapped;
  boolean flingPending;
  boolean pendingScroll;

  /**
   * Package-level static accessors let GestureListener read and write this view's private state.
   */
  static String logTag() { return TAG; }

  static float getScrollOffset(ZoomView z) {
    return z.scrollOffset;
  }

  static void setScrollOffset(ZoomView z, float value) {
    z.scrollOffset = value;
  }

  static void setTouchPosition(ZoomView z, float value) {
    z.touchPosition = value;
  }

  static PointF getDownPoint(ZoomView z) {
    return z.downPoint;
  }

  static Matrix getMatrix(ZoomView z) {
    return z.matrix;
  }

  static Matrix getSavedMatrix(ZoomView z) {
    return z.savedMatrix;
  }

  static Context contextOf(ZoomView z) {
    return z.context;
  }

  public ZoomView(Context context) {
    super(context);
    this.context = context;
    this.mGestureDetector = new GestureDetector(this.context, new GestureListener(this));
    this.mPaint = new Paint();
    // Bitmap filtering smooths the page when the matrix scales it.
    this.mPaint.setFilterBitmap(true);
    this.mPaint.setDither(true);
  }

  @Override
  public final void recycleBitmaps()
  {
    // Recycles this view's own bitmap reference before the base class recycles its bitmaps.
    BitmapRecycler.recycle(this.bitmap);
    super.recycleBitmaps();
  }

  protected void onDraw(Canvas canvas)
  {
    if (this.mCurrentBitmap != null) {
      canvas.drawBitmap(this.mCurrentBitmap, this.matrix, this.mPaint);
    }

    if ((this.mCurrentBitmap != null) && this.drawMatrix.equals(this.matrix))
      canvas.drawBitmap(this.mCurrentBitmap, this.drawMatrix, this.mPaint);
  }

  static void dragBy(ZoomView zoomView, float dx)
  {
    // drawX feeds only the log lines; the move itself is a plain horizontal postTranslate of both
    // matrices by dx.
    float drawX = !(zoomView.scrollOffset < zoomView.offsetX) && (zoomView.isInLeftThird() || zoomView.scrollOffset != zoomView.offsetX) ? zoomView.scrollOffset - zoomView.offsetX : 0.0F - zoomView.offsetX + zoomView.scrollOffset;

    Log.d(TAG, "dx = " + dx);
    Log.d(TAG, "drawX = " + drawX);
    zoomView.matrix.postTranslate(dx, 0.0F);
    zoomView.drawMatrix.postTranslate(dx, 0.0F);
  }

  public final void setStartX(float x)
  {
    this.offsetX = x;
  }

  public final void resetOffsets()
  {
    this.offsetX = 0.0F;
    this.scrollOffset = 0.0F;
  }

  public final void flipToNext()
  {
    // With offsetX at mWidth, isInLeftThird is false, so animateNext scrolls by -mWidth: from 1080
    // to 0 when mWidth is 1080.
    this.offsetX = this.mWidth;
    this.scrollOffset = this.mWidth;
    animateNext();
    this.bitmap = this.mNextBitmap;
  }

  public final void flipToPrevious()
  {
    // With offsetX at 0, animateNext takes the left-third branch and scrolls by +mWidth, from 0 to
    // mWidth.
    this.offsetX = 0.0F;
    this.scrollOffset = 0.0F;
    animateNext();
    this.bitmap = this.mNextBitmap;
  }

  /**
   * The scroll ends at offsetX when next is true; otherwise it ends one mWidth past offsetX, at
   * offsetX + mWidth left to right and offsetX - mWidth right to left. mIsFlipping records next.
   */
  private void animatePage(boolean next)
  {
    this.mIsFlipping = next;
    int distance;

    if (this.rightToLeft) {
      distance = next ? -(int)this.scrollOffset + (int)this.offsetX : (int)this.offsetX - (int)this.scrollOffset - this.mWidth;
    }
    else {
      distance = next ? (int)this.offsetX - (int)this.scrollOffset : this.mWidth - ((int)this.scrollOffset - (int)this.offsetX);
    }
    this.mScroller.startScroll((int)this.scrollOffset, 0, distance, 0, this.mScrollDuration);

    postInvalidate();
  }

  /**
   * Ends the scroll at offsetX + mWidth when offsetX is in the left third, else at offsetX -
   * mWidth. The int casts drop any fractional offsets.
   */
  private void animateNext()
  {
    int distance;
    if (isInLeftThird()) {
      distance = this.mWidth - (int)this.scrollOffset + (int)this.offsetX;
    }
    else {
      distance = 0 - (int)this.scrollOffset + (int)this.offsetX - this.mWidth;
    }

    this.mScroller.startScroll((int)this.scrollOffset, 0, distance, 0, this.mScrollDuration);

    postInvalidate();
  }

  /**
   * Restarts from the lift point shifted by pageOffset and slides to an edge. Example: mWidth
   * 1080, press at 900, lift at 600, pageOffset 100 gives a scrollOffset of 500 and a distance of
   * -500, ending at 0.
   */
  private void animateEdge()
  {
    int distance;
    if (this.touchPosition < this.mWidth / 2) {
      this.scrollOffset = (this.lastTouchX + this.pageOffset);
      distance = (int)(this.mWidth - this.scrollOffset);
    } else {
      this.scrollOffset = (this.lastTouchX - this.pageOffset);
      distance = (int)-this.scrollOffset;
    }
    this.mScroller.startScroll((int)this.scrollOffset, 0, distance, 0, this.mScrollDuration);

    postInvalidate();
  }

  /**
   * Touching during an animation aborts it, shows mNextBitmap as the current page, and re-anchors
   * the offsets at the new touch x.
   */
  public final void beginDrag(float currentX)
  {
    if (!this.mScroller.isFinished()) {
      this.mScroller.abortAnimation();
      this.mCurrentBitmap = this.mNextBitmap;
      resetOffsets();
      this.offsetX = currentX;
      invalidate();
    }
    this.pendingScroll = false;
  }

  private boolean isInLeftThird()
  {
     if (this.offsetX < this.mWidth / 3) return true; return false;
  }

  @Override
  public final boolean handleTouchEvent(MotionEvent event)
  {
    // One pointer feeds the gesture detector, more feed the scale detector; the velocity tracker
    // is created lazily and sees every event.
    boolean handled = event.getPointerCount() == 1 ? this.mGestureDetector.onTouchEvent(event) : this.mScaleDetector.onTouchEvent(event);
    if (this.mVelocityTracker == null) {
      this.mVelocityTracker = VelocityTracker.obtain();
    }
    this.mVelocityTracker.addMovement(event);
    // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL.
    if ((event.getAction() == 1) || (event.getAction() == 3)) {
      Log.d(TAG, "ACTION_UP");
      this.lastTouchX = event.getX();

      if ((!this.singleTapped) && (!this.scaling)) {
        VelocityTracker tracker = this.mVelocityTracker;
        // Velocity is in pixels per second, capped at 50 in magnitude, so the ±10 thresholds below
        // sit inside that range.
        tracker.computeCurrentVelocity(1000, 50.0F);
        float velocity = tracker.getXVelocity();
        this.mVelocityTracker.recycle();
        this.mVelocityTracker = null;
        // Positive when the finger ended left of where it pressed: a press at 700 and a lift at
        // 500 give 200.
        this.scrollDelta = (this.touchPosition - this.lastTouchX);
        // Settles when the lift is within 500 px of offsetX, the drag covered more than 100 px,
        // and pendingPage is -1; otherwise the velocity decides.
        if ((Math.abs(this.offsetX - this.lastTouchX) < 500.0F) && (Math.abs(this.scrollDelta) > 100.0F) && (this.pendingPage == -1)) {
          settlePage();
        }
        else {
          // A leftward fling turns forward when reading left to right and back when reading right
          // to left; a rightward fling does the reverse, and speeds between -10 and 10 settle
          // instead.
          if (velocity < -10.0F) {
            this.flingPending = true;
            if (!this.rightToLeft)
              animatePage(true);
            else
              animatePage(false);
          }
          else if (velocity > 10.0F) {
            this.flingPending = true;
            if (!this.rightToLeft)
              animatePage(false);
            else
              animatePage(true);
          }
          else
          {
            settlePage();
          }
        }
      }
      this.singleTapped = false;
      this.scaling = false;
    }
    return handled;
  }

  public boolean onScaleBegin(ScaleGestureDetector detector)
  {
    Log.d(TAG, "onScaleBegin");
    this.doubleTapped = false;
    this.scaling = true;
    // The page's width at base scale: onScale keeps the zoomed width within minScale to MAX_SCALE
    // times it.
    this.pageWidth = this.bitmap.getWidth();
    // Both spans start equal, so the first onScale ratio is measured from the pinch start.
    this.lastSpan = detector.getCurrentSpan();
    this.currentSpan = detector.getCurrentSpan();
    this.scaledRect = new RectF(this.viewRect);
    return true;
  }

  public boolean onScale(ScaleGestureDetector detector)
  {
    Log.d(TAG, "onScale");
    this.currentSpan = detector.getCurrentSpan();
    this.scaleMatrix.mapRect(this.scaledRect);

    // Spans are compared with the previous event, so each ratio is an increment: 200 to 210 gives
    // 1.05, while changes within 1% are ignored.
    float scale = this.currentSpan / this.lastSpan;
    Log.d(TAG, "scale = " + scale);
    if ((scale > 1.01D) || (scale < 0.99D)) {
      this.scaleMatrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());
      float[] x = new float[4];
      float[] y = new float[4];
      boolean shouldUpdate = true;
      computeBounds(x, y);
      // dx is the length of the mapped top edge (corners 0 to 1) and dy the length of the left
      // edge (corners 0 to 2).
      double dx = Math.sqrt((x[0] - x[1]) * (x[0] - x[1]) + (y[0] - y[1]) * (y[0] - y[1]));
      double dy = Math.sqrt((x[0] - x[2]) * (x[0] - x[2]) + (y[0] - y[2]) * (y[0] - y[2]));
      // The width must stay within pageWidth times minScale to MAX_SCALE, with 1 px of slack; for
      // a 1000 px page, from 999 to 3001.
      if ((dx < this.pageWidth * this.minScale - 1.0F) || (dx > this.pageWidth * MAX_SCALE + 1.0F)) {
        shouldUpdate = false;
      }
      // A result smaller than the view in both directions is also refused.
      if ((dx < this.mWidth) && (dy < this.mHeight)) shouldUpdate = false;
      if (shouldUpdate) {
        this.matrix.set(this.scaleMatrix);
        this.mCurrentBitmap = this.bitmap;
        invalidate();
      }
    }
    // Updated on every event, rejected or not, so the next ratio is measured from this span.
    this.lastSpan = this.currentSpan;
    return false;
  }

  public void onScaleEnd(ScaleGestureDetector detector)
  {
    Log.d(TAG, "onScaleEnd");
    // Starts from the transform actually shown, dropping any scale that onScale refused.
    this.scaleMatrix.set(this.matrix);
    float[] x = new float[4];
    float[] y = new float[4];
    computeBounds(x, y);
    float offsetX2 = 0.0F;
    float offsetY2 = 0.0F;
    // A page wider than the view gets any gap at its left or right edge closed; a page narrower by
    // more than 1 px is centred. Example: a width of 900 in a 1080 view with its left edge at 50
    // moves by 40, to 90.
    if (x[1] - x[0] > this.mWidth) {
      if (x[0] > 0.0F) {
        offsetX2 = -x[0];
        this.scaleMatrix.postTranslate(offsetX2, 0.0F);
        this.matrix.set(this.scaleMatrix);
        invalidate();
      }
      else if (x[1] < this.mWidth) {
        offsetX2 = this.mWidth - x[1];
        this.scaleMatrix.postTranslate(offsetX2, 0.0F);
        this.matrix.set(this.scaleMatrix);
        invalidate();
      }
    }
    else if (x[1] - x[0] < this.mWidth - 1.0F) {
      offsetX2 = (this.mWidth - (x[1] - x[0])) / 2.0F - x[0];
      this.scaleMatrix.postTranslate(offsetX2, 0.0F);
      this.matrix.set(this.scaleMatrix);
      invalidate();
    }
    // The same snapping applies vertically, using the left edge from corner 0 to corner 2 as the
    // height.
    if (y[2] - y[0] > this.mHeight) {
      if (y[0] > 0.0F) {
        offsetY2 = -y[0];
        this.scaleMatrix.postTranslate(0.0F, offsetY2);
        this.matrix.set(this.scaleMatrix);
        invalidate();
      }
      else if (y[2] < this.mHeight) {
        offsetY2 = this.mHeight - y[2];
        this.scaleMatrix.postTranslate(0.0F, offsetY2);
        this.matrix.set(this.scaleMatrix);
        invalidate();
      }
    }
    else if (y[2] - y[0] < this.mHeight - 1.0F) {
      offsetY2 = (this.mHeight - (y[2] - y[0])) / 2.0F - y[0];
      this.scaleMatrix.postTranslate(0.0F, offsetY2);
      this.matrix.set(this.scaleMatrix);
      invalidate();
    }
  }

  public void computeScroll()
  {
    super.computeScroll();
    // While the scroller runs, scrollOffset follows its x and another frame is requested.
    if (this.mScroller.computeScrollOffset()) {
      this.scrollOffset = this.mScroller.getCurrX();
      postInvalidate();
    }
  }

  private void settlePage()
  {
    // A negative scrollDelta means the finger ended to the right of the press: onPageTurn(true) is
    // reported and the anchor moves to 0; otherwise the anchor moves to mWidth. pageOffset keeps
    // the distance from the old anchor to the new one for animateEdge.
    if (this.scrollDelta < 0.0F) {
      this.mCallback.onPageTurn(true);
      this.pageOffset = Math.abs(this.offsetX - this.mWidth);
      this.offsetX = 0.0F;
      animateEdge();
    }
    else
    {
      this.mCallback.onPageTurn(false);
      this.pageOffset = this.offsetX;
      this.offsetX = this.mWidth;
      animateEdge();
    }
  }

  // Maps the bitmap's four corners through scaleMatrix; x and y receive the corner coordinates.
  private void computeBounds(float[] x, float[] y)
  {
    // getValues fills row-major order: indices 0 to 2 are scaleX, skewX and transX, and 3 to 5 are
    // skewY, scaleY and transY.
    float[] values = new float[9];
    this.scaleMatrix.getValues(values);
    x[0] = (values[0] * 0.0F + values[1] * 0.0F + values[2]);
    y[0] = (values[3] * 0.0F + values[4] * 0.0F + values[5]);
    x[1] = (values[0] * this.bitmap.getWidth() + values[1] * 0.0F + values[2]);
    y[1] = (values[3] * this.bitmap.getWidth() + values[4] * 0.0F + values[5]);
    x[2] = (values[0] * 0.0F + values[1] * this.bitmap.getHeight() + values[2]);
    y[2] = (values[3] * 0.0F + values[4] * this.bitmap.getHeight() + values[5]);
    x[3] = (values[0] * this.bitmap.getWidth() + values[1] * this.bitmap.getHeight() + values[2]);
    y[3] = (values[3] * this.bitmap.getWidth() + values[4] * this.bitmap.getHeight() + values[5]);
  }
}
