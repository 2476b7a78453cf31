/*
 * Walks the pager's child views and passes a refresh-header change to each book page: onCancel
 * removes the header and onConfirm adds it where needed. Only BookListView and BooksThumbView
 * children are touched; children of any other type are skipped.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class ChildViewsDispatcher implements ActionCallback {

    final BookShelfPagerView owner;

    ChildViewsDispatcher(BookShelfPagerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel() {
        // getChildCount counts only views currently attached to the pager, so pages created later
        // are not changed by this call.
        int childCount = this.owner.viewPager.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = this.owner.viewPager.getChildAt(i);
            if (child instanceof BookListView) {
                ((BookListView) child).removeRefreshHeader();
            } else if (child instanceof BooksThumbView) {
                ((BooksThumbView) child).removeRefreshHeader();
            }
        }
    }

    @Override
    public final void onConfirm() {
        // List pages and grid pages both get addRefreshHeaderIfNeeded.
        int childCount = this.owner.viewPager.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = this.owner.viewPager.getChildAt(i);
            if (child instanceof BookListView) {
                ((BookListView) child).addRefreshHeaderIfNeeded();
            } else if (child instanceof BooksThumbView) {
                ((BooksThumbView) child).addRefreshHeaderIfNeeded();
            }
        }
    }
}
