/*
 * Installs a LandscapePageChangeListener on itself at construction. It holds the drag state that
 * listener reads and writes through static accessors: whether a drag is in progress, which way it
 * is heading, and the pixel offset from the previous scroll callback. Direction is found by
 * comparing successive offsets, so lastOffsetPixels must be updated after each callback for the
 * next comparison to be right.
 */
package com.jaltelio.QDReader.comic.ui.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.jaltelio.QDReader.comic.reader.ComicPageListener;

/**
 * The comic pager in landscape: a ViewPager that works out, from the pixel offsets of successive
 * scroll callbacks (LandscapePageChangeListener), whether the reader drags towards the next or
 * the previous page.
 */
public class MyLandSpaceViewPager extends ViewPager
{
    /**
     * True between the start and the end of a user drag, as set through setDragging.
     */
    private boolean dragging;
    /**
     * At most one of these two flags describes the current drag direction; both are written only
     * through the static setters.
     */
    private boolean scrollingToNext;
    private boolean scrollingToPrevious;
    /**
     * Offset from the last scroll callback; comparing it with the next one tells the drag's
     * direction.
     */
    private int lastOffsetPixels;
    private ComicPageListener pageListener;

    public MyLandSpaceViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Installed here so direction tracking covers the first page change. A later
        // setOnPageChangeListener call would replace it and stop the tracking.
        setOnPageChangeListener(new LandscapePageChangeListener(this));
    }

    /**
     * Static accessors give LandscapePageChangeListener access to the drag state.
     */
    static ComicPageListener getListener(MyLandSpaceViewPager pager)
    {
        return pager.pageListener;
    }

    static boolean isDragging(MyLandSpaceViewPager pager)
    {
        return pager.dragging;
    }

    static void setDragging(MyLandSpaceViewPager pager, boolean dragging)
    {
        pager.dragging = dragging;
    }

    static boolean isScrollingToNext(MyLandSpaceViewPager pager)
    {
        return pager.scrollingToNext;
    }

    static void setScrollingToNext(MyLandSpaceViewPager pager, boolean value)
    {
        pager.scrollingToNext = value;
    }

    static boolean isScrollingToPrevious(MyLandSpaceViewPager pager)
    {
        return pager.scrollingToPrevious;
    }

    static void setScrollingToPrevious(MyLandSpaceViewPager pager, boolean value)
    {
        pager.scrollingToPrevious = value;
    }

    static int getLastOffsetPixels(MyLandSpaceViewPager pager)
    {
        return pager.lastOffsetPixels;
    }

    static void setLastOffsetPixels(MyLandSpaceViewPager pager, int pixels)
    {
        pager.lastOffsetPixels = pixels;
    }
}
