/*
 * Abstract pager state shared by subclasses: the current page bitmap and its thumbnail, the index
 * out of count pages, a loaded flag and a listener. Subclasses implement load, next, previous and
 * release and write the protected fields directly.
 */
package com.jaltelio.QDReader.comic.pager;

import android.graphics.Bitmap;

import com.jaltelio.QDReader.comic.image.BitmapRecycler;

public abstract class BasePager
{
    protected Bitmap thumbnail;

    protected Bitmap bitmap;
    
    protected int count;

    protected int index;

    protected PagerListener listener;

    protected boolean loaded;

    public abstract void release();
    
    public abstract void load();

    public abstract void previous();

    public abstract void next();

    public final Bitmap getBitmap()
    {
        return bitmap;
    }

    public final Bitmap getThumbnail()
    {
        return thumbnail;
    }

    public final int getIndex()
    {
        return index;
    }

    public final int getCount()
    {
        return count;
    }

    public final void markLoaded()
    {
        loaded = true;
    }

    /**
     * Only clears the flag; the listener is not notified.
     */
    public final void markFailed()
    {
        loaded = false;
    }

    public final boolean isLoaded()
    {
        return loaded;
    }

    public final void setListener(PagerListener listener)
    {
        this.listener = listener;
    }

    /**
     * Both references stay set after recycling, so the getters still return them.
     */
    public final void recycleBitmaps()
    {
        BitmapRecycler.recycle(bitmap);
        BitmapRecycler.recycle(thumbnail);
    }

}
