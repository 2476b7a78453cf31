/*
 * Handles taps on file browser rows by the item's likes value. 0 goes up a level, 1 opens the path
 * in content as currDir and lists its files, and any other value toggles the row's local-book
 * checkbox for categoryId.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.CommentItem;

import java.io.File;

final class FileBrowserItemClickListener
        implements AdapterView.OnItemClickListener {
    final FileBrowserActivity activity;

    FileBrowserItemClickListener(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommentItem item = (CommentItem) this.activity.al.get(position);
        if (item.likes == 0) {
            FileBrowserActivity.goUp(this.activity);
        } else if (item.likes == 1) {
            // currDir is replaced before the isDirectory check, so a path that is not a directory
            // still becomes currDir while the list stays unchanged.
            this.activity.currDir = new File(item.content);
            if (this.activity.currDir.isDirectory()) {
                File[] files = this.activity.currDir.listFiles();
                FileBrowserActivity.showFiles(this.activity, files);
            }
        } else {
            // The row's tag must be a FileViewHolder; its checkBox goes to toggleLocalBook
            // together with the path and categoryId.
            FileViewHolder holder = (FileViewHolder) view.getTag();
            FileBrowserActivity.toggleLocalBook(this.activity, item.content, holder.checkBox, this.activity.categoryId);
        }
    }
}
