/*
 * Drives multi-select on long press of a shelf book. Outside select mode it switches the
 * activity's screen mode and selects the pressed book. Inside select mode it adds or removes the
 * book from selectedItems, redraws the children and shows the new selected count.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookEntity;

final class ItemLongClickListener implements View.OnLongClickListener {
    final BooksListAdapter owner;

    ItemLongClickListener(BooksListAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The view's tag must be an Integer index into shownBooks; the book found there is the one
        // toggled.
        BookEntity bookEntity = (BookEntity) BooksListAdapter.getOwner(owner).shownBooks.get(((Integer) view.getTag()).intValue());
        if (BooksListAdapter.getOwner(owner).pagerView.isSelectMode()) {
            // contains and remove use BookEntity's equals, so a second long press on the same book
            // deselects it.
            if (BooksListAdapter.getOwner(owner).pagerView.selectedItems.contains(bookEntity)) {
                BooksListAdapter.getOwner(owner).pagerView.selectedItems.remove(bookEntity);
            } else {
                BooksListAdapter.getOwner(owner).pagerView.selectedItems.add(bookEntity);
            }
            BooksListAdapter.getOwner(owner).pagerView.refreshChildren();
            BooksListAdapter.getOwner(owner).activity.showSelectedCount(BooksListAdapter.getOwner(owner).pagerView.selectedItems.size());
        } else {
            // Unlike the select-mode branch, this path shows no count after adding the first book.
            BooksListAdapter.getOwner(owner).activity.drawerState = 0;
            BooksListAdapter.getOwner(owner).activity.switchScreenMode();
            BooksListAdapter.getOwner(owner).pagerView.selectedItems.add(bookEntity);
            BooksListAdapter.getOwner(owner).pagerView.refreshChildren();
        }
        // Returning true consumes the event, so the platform does not also deliver a click
        // for the same press.
        return true;
    }
}
