package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookEntity;

/**
 * Long-press handler for shelf rows. Each row's view tag holds its index into the owner's item
 * list.
 */
final class ItemLongClickListener implements View.OnLongClickListener {
    final BooksListAdapter owner;

    ItemLongClickListener(BooksListAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        BookEntity bookEntity = (BookEntity) BooksListAdapter.getOwner(owner).items.get(((Integer) view.getTag()).intValue());
        // In select mode a long press toggles this book's selection. Otherwise it enters select
        // mode with this book already selected.
        if (BooksListAdapter.getOwner(owner).itemClickListener.isSelectMode()) {
            if (BooksListAdapter.getOwner(owner).itemClickListener.selectedItems.contains(bookEntity)) {
                BooksListAdapter.getOwner(owner).itemClickListener.selectedItems.remove(bookEntity);
            } else {
                BooksListAdapter.getOwner(owner).itemClickListener.selectedItems.add(bookEntity);
            }
            BooksListAdapter.getOwner(owner).itemClickListener.refreshChildren();
            BooksListAdapter.getOwner(owner).menuClickListener.updateSelectedCount(BooksListAdapter.getOwner(owner).itemClickListener.selectedItems.size());
        } else {
            BooksListAdapter.getOwner(owner).menuClickListener.drawerState = 0;
            BooksListAdapter.getOwner(owner).menuClickListener.switchScreenMode();
            BooksListAdapter.getOwner(owner).itemClickListener.selectedItems.add(bookEntity);
            BooksListAdapter.getOwner(owner).itemClickListener.refreshChildren();
        }
        // Returning false leaves the event unconsumed, so the platform may also deliver a click
        // for the same press.
        return false;
    }
}
