/*
 * Toggles a row's menu when its cover is tapped. It uses the list view's selectedPosition and
 * contentLayout so that only one row menu is expanded at a time.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader.ui.htmlview.RowMenuHelper;

final class MenuToggleClickListener implements View.OnClickListener {

    final BookStoreBookListView owner;

    @Override
    public final void onClick(View v) {
        // An open menu collapses and the selection clears. Otherwise any other expanded menu
        // collapses first, then this row's menu opens and becomes the selection. Tapping row 3
        // while row 1 is open closes 1 and opens 3.
        if (menuItem.rankLayout.isShown()) {
            BookStoreBookListView.setSelectedPosition(owner, -1);
            BookStoreBookListView.setContentLayout(owner, null);
            RowMenuHelper.setMenuCollapsed(menuItem.rankLayout, true);
        } else {
            if ((BookStoreBookListView.getSelectedPosition(owner) != -1)
                    && (BookStoreBookListView.getContentLayout(owner) != null)) {
                RowMenuHelper.setMenuCollapsed(BookStoreBookListView.getContentLayout(owner), true);
            }

            BookStoreBookListView.setSelectedPosition(owner, position);
            BookStoreBookListView.setContentLayout(owner, menuItem.rankLayout);
            RowMenuHelper.setMenuCollapsed(menuItem.rankLayout, false);
        }
    }

    MenuToggleClickListener(BookStoreBookListView owner, BookStoreItemHolder holder, int selectPos) {

        this.owner = owner;
        menuItem = holder;
        position = selectPos;
    }

    private final BookStoreItemHolder menuItem;

    private final int position;
}
