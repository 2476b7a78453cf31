/*
 * Mutable holder for zoom state: zoom factor, pivot point, an int mode, a tag and an array of
 * matrix values, set and read through plain accessors. No accessor changes any other field, and
 * nothing here checks the ranges of the values stored.
 */
package com.jaltelio.QDReader.model;

public final class ZoomState
{
    public final int getMode()
    {
        return mode;
    }

    public final void setMode(int mode)
    {
        this.mode = mode;
    }

    /**
     * Keeps the caller's array reference, so later writes to that array change this state too.
     */
    public final void setMatrixValues(float afloat[])
    {
        matrixValues = afloat;
    }

    public final float getPivotY()
    {
        return pivotY;
    }

    public final void setPivotY(float pivotY)
    {
        this.pivotY = pivotY;
    }

    public final void setTag(String tag)
    {
        this.tag = tag;
    }

    public final float getZoom()
    {
        return zoom;
    }

    public final void setZoom(float zoom)
    {
        this.zoom = zoom;
    }

    private float matrixValues[];
    private float pivotX;
    private float pivotY;
    private float zoom;
    private int mode;
    private String tag;

    public ZoomState()
    {
    }

    public final float getPivotX()
    {
        return pivotX;
    }

    public final void setPivotX(float pivotX)
    {
        this.pivotX = pivotX;
    }
}
