/*
 * A mutable holder for one link's two names, its drawing rectangle and its placement values. Every
 * field starts as null or zero and changes only through the setters.
 */
package com.jaltelio.QDReader.model;

import android.graphics.Rect;

/**
 * The QDReader: link on a page: its text (pageName), its href (pageTitle), where it is drawn
 * (bounds), scale and offset.
 */
public final class PageLink
{

    public final String getPageTitle()
    {
        return pageTitle;
    }

    public final void setPageTitle(String pageTitle)
    {
        this.pageTitle = pageTitle;
    }

    public final String getPageName()
    {
        return pageName;
    }

    public final void setPageName(String pageName)
    {
        this.pageName = pageName;
    }

    /**
     * The offsets and scale have setters but no getters in this class.
     */
    public final void setOffsetX(float offsetX)
    {
        this.offsetX = offsetX;
    }

    /**
     * The value is stored as given with no range check, so zero or negative scales are kept.
     */
    public final void setScale(float scale)
    {
        this.scale = scale;
    }

    public final void setOffsetY(float offsetY)
    {
        this.offsetY = offsetY;
    }

    /**
     * Returns the same Rect object rather than a copy, so a caller's change to it alters this
     * link's bounds.
     */
    public final Rect getBounds()
    {
        return bounds;
    }

    /**
     * The Rect is stored as given, so later changes by the caller show here.
     */
    public final void setBounds(Rect bounds)
    {
        this.bounds = bounds;
    }

    private String pageName;
    private String pageTitle;
    private float offsetX;
    private float offsetY;
    private float scale;
    private Rect bounds;

    public PageLink()
    {
    }
}
