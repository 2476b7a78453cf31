/*
 * Builds the long-press menu for a chapter list row, offering a single item to download that
 * chapter again.
 */
package com.jaltelio.QDReader.ui;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader_C90.R;

final class ChapterContextMenuListener implements View.OnCreateContextMenuListener {
    final DirectoryActivity activity;

    ChapterContextMenuListener(DirectoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // Only a positive qdBookId gets a header and item; otherwise nothing is added to the menu.
        if(this.activity.qdBookId > 0) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            menu.setHeaderTitle(this.activity.getString(R.string.zhangjie_caozuo));
            // The item sits in group 5 and uses the row position as its item id, which carries the
            // row index to whatever handles the selection.
            menu.add(5, info.position, 0, this.activity.getString(R.string.chongxin_xiazai_benzhang));
        }

    }
}
