/*
 * Fetches the bookmarks to sync from the owning view's DAO on a background thread. Then, on the UI
 * thread, it replaces the view's item list with them, recounts how many have type 2 as the
 * selectable total, and refreshes the adapter.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.AsyncTask;

import com.jaltelio.QDReader.model.BookMark;

import java.util.ArrayList;
import java.util.Iterator;

final class LoadBookmarksTask extends AsyncTask
{
    final BookmarkDirectoryView owner;

    private LoadBookmarksTask(BookmarkDirectoryView owner)
    {
        this.owner = owner;
    }

    // Extra parameter only keeps the constructor signature used by the owning view
    LoadBookmarksTask(BookmarkDirectoryView owner, byte unused)
    {
        this(owner);
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return BookmarkDirectoryView.getBookmarkDao(owner).getBookmarksToSync();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        ArrayList bookmarks =(ArrayList) result;
        super.onPostExecute(bookmarks);
        BookmarkDirectoryView.getBookmarkItems(owner).clear();
        BookmarkDirectoryView.getBookmarkItems(owner).addAll(bookmarks);
        // The count is reset before the loop so a reload does not add to the previous total. For
        // items of types 2, 1, 2 it ends at 2.
        BookmarkDirectoryView.setTotalSelectableCount(owner, 0);
        Iterator iterator = BookmarkDirectoryView.getBookmarkItems(owner).iterator();
        while (iterator.hasNext())
        {
            BookMark bookmark = (BookMark) iterator.next();
            if (bookmark.type == 2)
                BookmarkDirectoryView.setTotalSelectableCount(owner, 1 + BookmarkDirectoryView.getTotalSelectableCount(owner));
        }
        BookmarkDirectoryView.getAdapter(owner).notifyDataSetChanged();
    }
}
