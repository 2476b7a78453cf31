/*
 * Toggles one bookmark's membership in the selection list of the DirectoryBookmarkView reached
 * through the adapter, sets the tapped checkbox to match, then refreshes that view's select-all
 * label so its count stays current.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.CheckBox;

import com.jaltelio.QDReader.model.ReaderSettings;

//本地书签的checkbox的点击事件Listener
final class CheckBoxClickListener implements View.OnClickListener {
    final LocalBookmarkAdapter outer;
    private final ReaderSettings bookmark;

    CheckBoxClickListener(LocalBookmarkAdapter adapter, ReaderSettings bm) {
        this.outer = adapter;
        this.bookmark = bm;
    }

    @Override
    public final void onClick(View v) {
        // The shared list, not the checkbox's own checked state, decides the outcome, so the box
        // is always forced to agree with the list.
        if (!DirectoryBookmarkView.getSelectedBookmarks(LocalBookmarkAdapter.getOwner(outer)).contains(this.bookmark)) {
            DirectoryBookmarkView.getSelectedBookmarks(LocalBookmarkAdapter.getOwner(outer)).add(this.bookmark);
            ((CheckBox) v).setChecked(true);
        } else {
            DirectoryBookmarkView.getSelectedBookmarks(LocalBookmarkAdapter.getOwner(outer)).remove(this.bookmark);
            ((CheckBox) v).setChecked(false);
        }
        DirectoryBookmarkView.refreshSelectAllLabel(LocalBookmarkAdapter.getOwner(outer));
    }
}
