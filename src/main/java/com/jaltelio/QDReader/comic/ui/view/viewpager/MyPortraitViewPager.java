/*
 * A ViewPager that installs its own fast scroller and watches touches during interception to tell
 * single taps from double taps. Each down records its time, its pointer count and the pager's
 * width. A down within 300 ms of the previous down marks a double tap, and the up that follows is
 * swallowed. Any other up posts a SingleTapRunnable 100 ms later with the tap's x. The static
 * accessors and scrollToNearestPage let code outside the instance read or reset that state and
 * turn an x position into a page step through the ComicPageListener.
 */
package com.jaltelio.QDReader.comic.ui.view.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;

import com.jaltelio.QDReader.comic.image.FixedSpeedScroller;
import com.jaltelio.QDReader.comic.reader.ComicPageListener;
import com.jaltelio.QDReader.util.Logger;

import java.lang.reflect.Field;

@SuppressLint("NewApi")
public class MyPortraitViewPager extends ViewPager
{
    private Context context;

    private long lastTapTime;
    private boolean doubleTapPending;
    /**
     * 0 before any touch, 1 after a down or a move, and 2 after a down that completes a double
     * tap; resetTapState sets it back to 0.
     */
    private int tapState = 0;

    private int pointerCount;
    private FixedSpeedScroller scroller = null;
    /**
     * scrollToNearestPage does nothing while this is null.
     */
    private ComicPageListener pageListener;
    /**
     * Captured at each ACTION_DOWN, so the left/right split uses the width the pager had when the
     * tap began.
     */
    private int pageWidth;

    public MyPortraitViewPager(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        this.context = paramContext;
        try
        {
            // Replace the pager's internal scroller with a custom one
            Field localField = ViewPager.class.getDeclaredField("mScroller");
            localField.setAccessible(true);
            this.scroller = new FixedSpeedScroller(this.context, new AccelerateInterpolator());
            this.scroller.setFastDuration();
            localField.set(this, this.scroller);
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

    static void resetTapState(MyPortraitViewPager pager)
    {
        pager.tapState = 0;
    }

    static int getTapState(MyPortraitViewPager pager)
    {
        return pager.tapState;
    }

    static int getPointerCount(MyPortraitViewPager pager)
    {
        return pager.pointerCount;
    }

    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // Masking with 0xff strips the pointer index bits, so a second finger's down matches
        // ACTION_POINTER_DOWN whatever its index.
        switch (event.getAction() & 0xff)
        {
            case MotionEvent.ACTION_DOWN:
            {
                MyPortraitViewPager.this.tapState = 1;
                MyPortraitViewPager.this.pointerCount = event.getPointerCount();
                MyPortraitViewPager.this.pageWidth = getWidth();
                // A down that comes within 300 ms of the previous down counts as a double tap:
                // tapState becomes 2 and the following ACTION_UP is swallowed.
                if (event.getEventTime() - MyPortraitViewPager.this.lastTapTime < 300L)
                {
                    MyPortraitViewPager.this.doubleTapPending = true;
                    MyPortraitViewPager.this.tapState = 2;
                }
                MyPortraitViewPager.this.lastTapTime = event.getEventTime();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
            {
                MyPortraitViewPager.this.pointerCount = event.getPointerCount();
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                // A move drops a tapState of 2 back to 1 but leaves doubleTapPending set, so the
                // following up is still swallowed.
                MyPortraitViewPager.this.tapState = 1;
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                if (MyPortraitViewPager.this.doubleTapPending)
                {
                    Logger.debug("double tap");
                    MyPortraitViewPager.this.doubleTapPending = false;
                    // Returning false here skips super.onInterceptTouchEvent for this up and posts
                    // no runnable; only the first tap of the pair posted one.
                    return false;
                }
                float f = event.getX();
                // The runnable runs 100 ms after the up, and a quick second down may already have
                // set tapState to 2 by then.
                MyPortraitViewPager.this.postDelayed(new SingleTapRunnable(this, f), 100L);
                break;
            }
        }

        // Every event except a swallowed double-tap up still reaches ViewPager's own interception,
        // so swipes keep working.
        return super.onInterceptTouchEvent(event);
    }

    static void scrollToNearestPage(MyPortraitViewPager pager, float paramFloat)
    {
        // Taps on the left half of pageWidth, the pager's width at the tap's down, go back one
        // page and all others go forward.
        if (pager.pageListener == null)
        {
            return;
        }
        // pageWidth / 2 is integer division. With a width of 1080, x 400 is below 540 and goes
        // back, while x 540 goes forward.
        if (paramFloat < pager.pageWidth / 2)
        {
            pager.pageListener.scrollBackward(pager.getCurrentItem(), 0);
            return;
        }
        pager.pageListener.scrollForward(pager.getCurrentItem(), 0);
    }
}
