/*
 * Builds the long-press menu for a bookmark row in DirectoryActivity, offering deletion of the
 * chosen bookmark or of all bookmarks.
 */
package com.jaltelio.QDReader.ui;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.ReaderSettings;
import com.jaltelio.QDReader_C90.R;

final class BookmarkContextMenuListener implements View.OnCreateContextMenuListener {
    final DirectoryActivity activity;

    BookmarkContextMenuListener(DirectoryActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The row position indexes the adapter's bookmarks array directly, so it must match that
        // array's order.
        ReaderSettings book = ((BookmarkListAdapter) this.activity.directoryList.getAdapter()).bookmarks[((AdapterView.AdapterContextMenuInfo) menuInfo).position];
        menu.setHeaderTitle(this.activity.getString(R.string.shuqian_caozuo));
        // Group 3 carries the selected bookmark's id as the item id, while group 4 below uses its
        // textColor value as the item id; the group ids keep the two entries apart.
        menu.add(3, book.id, 0, this.activity.getString(R.string.shanchu_xuanzhong_shuqian));
        menu.add(4, book.textColor, 0, this.activity.getString(R.string.shanchu_suoyou_shuqian));
    }
}
