/*
 * Click handler for one bookmark's check box that adds the bookmark to the owning view's shared
 * selection or removes it, sets the box to match, and then refreshes the select-all label.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.CheckBox;

import com.jaltelio.QDReader.model.BookMark;

final class BookmarkCheckListener implements View.OnClickListener {
    final BookmarkAdapter        host;
    private final BookMark       item;

    BookmarkCheckListener(BookmarkAdapter adapter, BookMark bookmark)
    {
        host = adapter;
        item = bookmark;
    }

    @Override
    public final void onClick(View view)
    {
        // Toggle the bookmark in the selection and mirror it on the check box
        if (!BookmarkDirectoryView.getSelectedItems(BookmarkAdapter.getBookmarkView(host)).contains(item))
        {
            BookmarkDirectoryView.getSelectedItems(BookmarkAdapter.getBookmarkView(host)).add(item);
            ((CheckBox)view).setChecked(true);
        }
        else
        {
            BookmarkDirectoryView.getSelectedItems(BookmarkAdapter.getBookmarkView(host)).remove(item);
            ((CheckBox)view).setChecked(false);
        }
        // This runs on both branches, so the select-all label follows the selection after every
        // click.
        BookmarkDirectoryView.refreshSelectAllText(BookmarkAdapter.getBookmarkView(host));
    }
}
