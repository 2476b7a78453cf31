/*
 * Holds the check box and four text views of one bookmark row, plus the BookmarkDirectoryView that
 * owns it.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CheckBox;
import android.widget.TextView;

final class BookmarkViewHolder
{
    CheckBox          checkBox;
    TextView          authorView;
    TextView          statusView;
    TextView          titleView;
    TextView          timeView;
    final BookmarkDirectoryView owner;

    BookmarkViewHolder(BookmarkDirectoryView owner)
    {
        this.owner = owner;
    }
}
