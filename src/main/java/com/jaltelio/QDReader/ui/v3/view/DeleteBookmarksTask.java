/*
 * Deletes the chosen bookmarks in the local store and sends their ids to the server as one
 * comma-separated parameter. selectedItems is public and starts empty, so it must be filled before
 * buildParams runs. If it is still empty, nothing is deleted and the id parameter is empty.
 * parseResponse turns the server's Result into a Boolean. When that value is true, onSuccess
 * clears the view's selection, refreshes its list and shows a toast.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.model.BookMark;
import com.jaltelio.QDReader.dao.HttpRequestTask;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class DeleteBookmarksTask extends HttpRequestTask
{
    final BookmarkDirectoryView owner;
    public ArrayList selectedItems = new ArrayList();

    private DeleteBookmarksTask(BookmarkDirectoryView owner)
    {
        this.owner = owner;
    }

    // Extra parameter only keeps the constructor signature used by the owning view
    DeleteBookmarksTask(BookmarkDirectoryView owner, byte unused)
    {
        this(owner);
    }

    @Override
    public final ArrayList buildParams()
    {
        try
        {
            // The local delete happens before the request parameters are built, and a failure here
            // is only printed, so the ids are still sent.
            BookmarkDirectoryView.getBookmarkDao(owner).deleteBookmarks(selectedItems);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        ArrayList params = new ArrayList();
        String ids = "";
        Iterator iterator = this.selectedItems.iterator();
        while (iterator.hasNext())
        {
            BookMark bookmark = (BookMark)iterator.next();
            ids = ids + bookmark.markId + ",";
        }
        // This drops the trailing comma: ids 5 and 9 give "5,9," and then "5,9". With no items,
        // ids stays empty.
        if (ids.endsWith(","))
            ids = ids.substring(0, -1 + ids.length());
        params.add(new BasicNameValuePair("delebmid", ids));
        return params;
    }

    @Override
    public final Object parseResponse(String result)
    {
        try
        {
            int i =new JSONObject(result).optInt("Result");
            // Any Result other than 0, or a body that is not valid JSON, yields false.
            if (i == 0)
            {
                BookmarkDirectoryView.getBookmarkDao(owner).markBookmarksDeleted(BookmarkDirectoryView.getSelectedItems(owner));
                return Boolean.valueOf(true);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return Boolean.valueOf(false);
    }

    @Override
    public final void onSuccess(Object result)
    {
        boolean bool =((Boolean) result).booleanValue();
        if (bool)
        {
            BookmarkDirectoryView.getSelectedItems(owner).clear();
            BookmarkDirectoryView.getAdapter(owner).notifyDataSetChanged();
            BookmarkDirectoryView.getActivity(owner).toaster.show(BookmarkDirectoryView.getActivity(owner), BookmarkDirectoryView.getActivity(owner).getString(R.string.shanchu_chenggong), 1);
        }
    }
}
