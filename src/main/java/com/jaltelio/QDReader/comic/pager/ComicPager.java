/*
 * Pages through the pictures of the chapter stored under key 0 in ChapterManager's map. next and
 * previous move the index, clamp it to the range 0 to picCount minus 1, and look up the item at
 * the new position. load looks up the item at the current index. release clears the WebP file
 * cache.
 */
package com.jaltelio.QDReader.comic.pager;

import android.content.Context;

import com.jaltelio.QDReader.comic.download.ChapterManager;
import com.jaltelio.QDReader.comic.image.WebpFileCache;
import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.comic.model.ComicItem;

import java.util.ArrayList;

public class ComicPager extends BasePager
{
    private static final String TAG = ComicPager.class.getSimpleName();
    
    private Context context;

    private int position;

    private ComicChapter chapter;

    private ArrayList items;

    public ComicPager(Context context, int position)
    {
        this.context = context;
        this.position = position;

        // If there is no entry under key 0, items stays null and count stays 0.
        chapter = (ComicChapter) ChapterManager.getInstance().getChapters().get(0);

        if (chapter != null)
        {
            items = chapter.getComicItemList();
            count = items.size();
        }
    }

    @Override
    public final void release()
    {
        // Clears only the WebP file cache; the bitmaps are not recycled here.
        WebpFileCache.getInstance().clear(context);
    }
    
    @Override
    public final void next()
    {
        index++;

        // With picCount 10 and index 9, next makes 10, which is clamped back to 9.
        if (index >= chapter.getPicCount())
        {
            index = chapter.getPicCount() - 1;
        }

        refresh();

    }

    @Override
    public final void previous()
    {
        index--;

        if (index < 0)
        {
            // At the first page, previous leaves the index at 0.
            index = 0;
        }

        refresh();
    }

    @Override
    public final void load()
    {
        ComicItem item = (ComicItem) items.get(index);

        String name = item.getPicName();
        String ext = item.getPicExt();
    }

    private void refresh()
    {
        ComicItem item = (ComicItem) items.get(index);

        String name = item.getPicName();
        String ext = item.getPicExt();
    }
}
