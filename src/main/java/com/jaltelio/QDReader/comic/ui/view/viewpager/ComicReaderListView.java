/*
 * A vertical comic list that sorts touches into scrolls, single taps and double taps, and tracks
 * which page sits at the top once scrolling stops. Interception records each gesture's movement
 * and finger count. A release either zooms at once as a double tap or posts a TapRunnable; 250 ms
 * later that runnable sends a lone tap to handleTap, which maps the tap zone to a page listener
 * call. The view is its own scroll listener: onScroll keeps the first child's top edge, and the
 * idle state turns it into the position and offset those page calls use.
 */
package com.jaltelio.QDReader.comic.ui.view.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

import com.jaltelio.QDReader.comic.model.ComicItem;
import com.jaltelio.QDReader.comic.reader.ComicPageAdapter;
import com.jaltelio.QDReader.comic.reader.ComicPageListener;
import com.jaltelio.QDReader.comic.ui.ComicReaderViewPageActivity;
import com.jaltelio.QDReader.util.Logger;

@SuppressLint("NewApi")
public final class ComicReaderListView extends ZoomableListView implements AbsListView.OnScrollListener
{
  private float lastX;
  private float lastY;
  /**
   * Time of the previous ACTION_UP, against which the next release is measured to spot a double
   * tap.
   */
  private long lastEventTime;
  private float totalDx;
  private float totalDy;
  private int scrollOffset;
  private int picIndex;
  private int viewWidth;
  private int viewHeight;
  private int position;
  /**
   * 0 means no tap is pending or it was cancelled, 1 a possible single tap, and 2 a double tap;
   * the delayed TapRunnable reads it and then clears it.
   */
  private int tapState;
  private int topOffset;
  /**
   * Counts the fingers seen in the current gesture and only grows until the next ACTION_DOWN, so
   * any two-finger gesture blocks the single tap.
   */
  private int pointerCount;
  private ComicReaderViewPageActivity activity;
  private ComicPageListener pageListener;

  static void resetTapState(ComicReaderListView listView)
  {
    listView.tapState = 0;
  }

  static int getTapState(ComicReaderListView listView)
  {
    return listView.tapState;
  }

  static int getPointerCount(ComicReaderListView listView)
  {
    return listView.pointerCount;
  }

  public ComicReaderListView(Context context)
  {
    super(context);
    // The context must be a ComicReaderViewPageActivity or this cast throws; its pageView is
    // updated each time scrolling stops.
    this.activity = ((ComicReaderViewPageActivity)context);
    setOnScrollListener(this);
  }

  public final void setPageListener(ComicPageListener listener)
  {
    this.pageListener = listener;
  }

  public final void setViewWidth(int width)
  {
    this.viewWidth = width;
  }

  public final void setViewHeight(int height)
  {
    this.viewHeight = height;
  }

  public final void setScrollOffset(int offset)
  {
    this.scrollOffset = offset;
  }

  /** The picture within the current page that a page step stopped at. */
  public final void setPicIndex(int index)
  {
    this.picIndex = index;
  }

  @Override
  public final boolean onInterceptTouchEvent(MotionEvent event)
  {
    // Masking with 0xFF drops the pointer index, so secondary pointer events still reach
    // ACTION_POINTER_DOWN.
    switch (0xFF & event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      this.totalDy = 0.0F;
      this.totalDx = 0.0F;
      this.lastX = event.getX();
      this.lastY = event.getY();
      this.tapState = 1;
      this.pointerCount = event.getPointerCount();
      break;
    case MotionEvent.ACTION_UP:
      // A second tap within 200 ms is a double tap; otherwise the single tap is handled after a delay
      if (event.getEventTime() - this.lastEventTime < 200L)
      {
        Logger.log("double tap");
        // Example: a release at 1000 ms posts a tap for 1250 ms; a second release at 1150 ms (150
        // < 200) sets 2 here, so the posted tap sees 2, is skipped and the state is reset.
        this.tapState = 2;
        this.lastEventTime = event.getEventTime();
        zoomAt(event);
        break;
      }
      this.lastEventTime = event.getEventTime();
      postDelayed(new TapRunnable(this, event.getX(), event.getY()), 250L);
      break;
    case MotionEvent.ACTION_MOVE:
      float x = event.getX();
      float y = event.getY();
      this.totalDx += Math.abs(x - this.lastX);
      this.totalDy += Math.abs(y - this.lastY);
      this.lastX = x;
      this.lastY = y;
      // Movement beyond the touch slop is a scroll, so the pending single tap is dropped.
      if (this.totalDx + this.totalDy > ViewConfiguration.get(getContext()).getScaledTouchSlop())
      {
        this.tapState = 0;
      }
      // Mostly horizontal movement is not intercepted
      if (this.totalDx > this.totalDy)
      {
        // Returning here skips the list's own interception for this move, so the event goes on to
        // the children.
        return false;
      }
      break;
    case MotionEvent.ACTION_POINTER_DOWN:
      this.pointerCount = event.getPointerCount();
      break;
    default:
      break;
    }
    return super.onInterceptTouchEvent(event);
  }

  // Tap zones: top third, bottom third, and the centre of the view
  static void handleTap(ComicReaderListView listView, float x, float y)
  {
    // Example with viewHeight 900 and viewWidth 600: y < 300 goes back, y > 600 goes forward, and
    // a middle-band tap acts only when 200 <= x <= 400. With both sizes still 0, any tap below the
    // top edge goes forward, and pageListener must be set before any tap arrives.
    if (y < listView.viewHeight / 3)
    {
      listView.pageListener.scrollBackward(listView.position, listView.scrollOffset);
    }
    else if (y > listView.viewHeight * 2 / 3)
    {
      listView.pageListener.scrollForward(listView.position, listView.scrollOffset);
    }
    else if ((x >= listView.viewWidth / 3) && (x <= listView.viewWidth * 2 / 3) && (y >= listView.viewHeight / 3) && (y <= listView.viewHeight * 2 / 3))
    {
      ComicPageListener listener = listView.pageListener;
      int currentPosition = listView.position;
      listener.loadNextChapter();
    }
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // Idle means scrolling has stopped.
    if (scrollState == SCROLL_STATE_IDLE)
    {
      this.position = getFirstVisiblePosition();
      this.activity.pageView.setCurrentPage(this.position);
      ((ComicPageAdapter)view.getAdapter()).loadPendingImages();
      // Example: a first child whose top is -120 px gives scrollOffset 120, how far the top page
      // is scrolled past the top edge; handleTap passes it with position to the page listener.
      if ((ComicItem)getAdapter().getItem(this.position) != null)
        this.scrollOffset = Math.abs(this.topOffset);
    }
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    View firstChild = getChildAt(0);
    this.topOffset = firstChild != null ? firstChild.getTop() : 0;
  }
}
