/*
 * A list whose header view is resized by pulling down from the top, between a minimum and a
 * maximum height. dispatchTouchEvent drives touchState. A press at the top while ready starts a
 * pull, and each move resizes the header through applyHeaderHeight. Release or cancel then posts
 * message 2 to the handler when the header is past the loading threshold, or message 4 otherwise.
 * After a release, only setTouchState in this class can return touchState to 5, so a new pull
 * waits on it. addBackgroundHeader must run before any pull, since applyHeaderHeight resizes the
 * view it stores.
 */
package com.jaltelio.QDReader.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jaltelio.QDReader_C90.R;

public class ListViewWithBg extends ListView
{
  /**
   * The child found by R.id.user_bg inside the header given to addBackgroundHeader; a pull changes
   * its layout height.
   */
  private View headerView;
  private float headerHeight;
  private float lastTouchY;
  private int minHeight = 200;
  private int maxHeight = 854;
  private int pullLimit = 400;
  /**
   * The midpoint of minHeight and maxHeight. Only setPullRange sets it, so it is 0 until that
   * call. A release above it sends message 2, and a release at or below it sends message 4.
   */
  private int loadingThreshold;
  private ScrollStateCallback pullListener;
  private PaneStateListener callback;
  private long maxDrawTime = 0L;
  private Handler refreshHandler = new ScrollMessageHandler(this);
  private final int idleMode = 0;
  private final int pullMode = 1;
  private final int loadMode = 2;
  private final int refreshMode = 3;
  private final int releaseMode = 4;
  private final int readyMode = 5;
  /**
   * Holds one of the mode values above: 5 waits for a press, 0 follows a press at the top, 1 means
   * the finger is moving, and 2 or 4 follows a release.
   */
  private int touchState = 5;
  private final int edgeMargin = 10;
  private int scrollStep = 20;
  private final int scrollOffset = 10;
  private final int bounceDistance = 10;
  /**
   * Lets onFlingStart fire once per pull, when the header first grows above minHeight; it is
   * cleared on release.
   */
  private boolean loadTriggered = false;

  public ListViewWithBg(Context paramContext)
  {
    super(paramContext);
  }

  public ListViewWithBg(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public ListViewWithBg(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  // Accessors for the handler and task classes of this view.
  static float getHeaderHeight(ListViewWithBg view)
  {
    return view.headerHeight;
  }

  static void setHeaderHeight(ListViewWithBg view, float height)
  {
    view.headerHeight = height;
  }

  static int getScrollStep(ListViewWithBg view)
  {
    return view.scrollStep;
  }

  static long getMaxDrawTime(ListViewWithBg view)
  {
    return view.maxDrawTime;
  }

  static int getMinHeight(ListViewWithBg view)
  {
    return view.minHeight;
  }

  static int getPullLimit(ListViewWithBg view)
  {
    return view.pullLimit;
  }

  static Handler getRefreshHandler(ListViewWithBg view)
  {
    return view.refreshHandler;
  }

  static void setTouchState(ListViewWithBg view, int state)
  {
    view.touchState = state;
  }

  static ScrollStateCallback getPullListener(ListViewWithBg view)
  {
    return view.pullListener;
  }

  static PaneStateListener getCallback(ListViewWithBg view)
  {
    return view.callback;
  }

  static void callApplyHeaderHeight(ListViewWithBg view, float height)
  {
    view.applyHeaderHeight(height);
  }

  public final void setCallback(PaneStateListener paramSimplePanelCallback)
  {
    this.callback = paramSimplePanelCallback;
  }

  protected void dispatchDraw(Canvas paramCanvas)
  {
    long l1 = System.currentTimeMillis();
    super.dispatchDraw(paramCanvas);
    long l2 = System.currentTimeMillis() - l1;
    // Keeps the longest single draw of the children seen so far, in milliseconds, for
    // getMaxDrawTime.
    if (this.maxDrawTime < l2)
      this.maxDrawTime = l2;
  }

  public final void setPullRange(int paramInt1, int paramInt2, int paramInt3)
  {
    this.minHeight = paramInt1;
    this.maxHeight = paramInt2;
    this.pullLimit = paramInt3;
    // For example, 200 to 854 gives a step of 65 and a loading threshold of 527. A range under 10
    // would give a step of 0, so the step is raised to 1.
    this.scrollStep = ((paramInt2 - paramInt1) / 10);
    if (this.scrollStep == 0)
      this.scrollStep = 1;
    this.loadingThreshold = ((paramInt2 - paramInt1) / 2 + paramInt1);
  }

  public void setCacheColorHint(int paramInt)
  {
    super.setCacheColorHint(paramInt);
    setScrollingCacheEnabled(false);
  }

  public boolean dispatchTouchEvent(MotionEvent paramMotionEvent)
  {
    switch (paramMotionEvent.getAction())
    {
    case 0:
      // A pull may only start when the list is scrolled to its very top (or is empty).
      boolean bool1 = true;
      if (getChildCount() != 0)
        bool1 = (getFirstVisiblePosition() == 0) && (getChildAt(0).getTop() == 0);
      // A press elsewhere, or before touchState is back at 5, leaves the state alone.
      if ((bool1) && (this.touchState == 5))
      {
        this.lastTouchY = paramMotionEvent.getRawY();
        this.touchState = 0;
        if (this.pullListener != null)
          this.pullListener.onFlingStart();
      }
      break;
    case 3:
    case 1:
      if (this.touchState != 1)
        break;
      this.loadTriggered = false;
      if (this.headerHeight > this.loadingThreshold)
      {
        this.touchState = 2;
        this.refreshHandler.sendEmptyMessage(2);
      }
      else
      {
        this.touchState = 4;
        this.refreshHandler.sendEmptyMessage(4);
      }
      break;
    case 2:
      if (this.touchState == 0)
        this.touchState = 1;
      if (this.touchState == 1)
      {
        // Finger travel since the last event, in screen coordinates: a 30 px drag down adds 10 px
        // of header, while 30 px up removes 30 px.
        float f1 = paramMotionEvent.getRawY() - this.lastTouchY;
        boolean bool2 = this.headerHeight > this.loadingThreshold;
        // Pulling down is damped; pushing back up follows the finger.
        if (f1 > 0.0F)
          applyHeaderHeight(this.headerHeight + f1 * 3.0F / 9.0F);
        else
          applyHeaderHeight(this.headerHeight + f1);
        this.lastTouchY = paramMotionEvent.getRawY();
        Log.e("height", String.valueOf(this.headerHeight));
        Log.e("LoadingHeight", String.valueOf(this.loadingThreshold));
        // setScrolling(true) fires when the header rises past the threshold, and
        // setScrolling(false) fires when it drops back below; landing exactly on it fires neither.
        if ((this.headerHeight > this.loadingThreshold) && (!bool2) && (this.pullListener != null))
          this.pullListener.setScrolling(true);
        else if ((this.headerHeight < this.loadingThreshold) && (bool2) && (this.pullListener != null))
          this.pullListener.setScrolling(false);
      }
      break;
    }
    // Every event still reaches the list, so its own scrolling and clicks run alongside the pull.
    return super.dispatchTouchEvent(paramMotionEvent);
  }

  /**
   * Clamps the requested height to minHeight..maxHeight, stores it and resizes headerView. It
   * returns true only when no clamping happened; for example, 900 with a maximum of 854 stores 854
   * and returns false.
   */
  private boolean applyHeaderHeight(float paramFloat)
  {
    boolean bool = false;
    if (paramFloat < this.minHeight)
      this.headerHeight = this.minHeight;
    else if (paramFloat > this.maxHeight)
      this.headerHeight = this.maxHeight;
    else
    {
      this.headerHeight = paramFloat;
      bool = true;
    }
    if ((this.headerHeight > this.minHeight) && (!this.loadTriggered))
    {
      this.loadTriggered = true;
      if (this.pullListener != null)
        this.pullListener.onFlingStart();
    }
    ViewGroup.LayoutParams localLayoutParams = this.headerView.getLayoutParams();
    if (localLayoutParams != null)
    {
      localLayoutParams.height = (int)this.headerHeight;
    }
    else
    {
      // A header with no layout params gets full width (-1 is MATCH_PARENT) and the new height.
      localLayoutParams = new ViewGroup.LayoutParams(-1, (int)this.headerHeight);
    }
    this.headerView.setLayoutParams(localLayoutParams);
    postInvalidate();
    return bool;
  }

  public final void setPullListener(ScrollStateCallback paramScrollStateCallback)
  {
    this.pullListener = paramScrollStateCallback;
  }

  @SuppressLint({"NewApi"})
  public final void addBackgroundHeader(View paramView)
  {
    // Over-scroll mode 2 is OVER_SCROLL_NEVER, available from API 9, so older versions skip the
    // call.
    if (Integer.parseInt(Build.VERSION.SDK) >= 9)
      setOverScrollMode(2);
    View localView = paramView.findViewById(R.id.user_bg);
    if ((localView instanceof ListHeaderImageView))
      ((ListHeaderImageView)localView).setBitmap(BitmapFactory.decodeStream(getResources().openRawResource(0)));
    // The whole paramView becomes the list header, but only its user_bg child is resized; that
    // child starts at minHeight.
    this.headerView = localView;
    addHeaderView(paramView);
    applyHeaderHeight(this.minHeight);
  }
}
