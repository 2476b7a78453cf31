package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.service.download.DownloadManager2;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader_C90.R;

/**
 * Handles the buttons in a row's expanded menu. Each button's tag holds the BookEntity it acts on.
 * The branch is chosen by view id, and an unmatched id does nothing.
 */
final class MenuClickListener implements View.OnClickListener {
    final BooksListAdapter owner;

    MenuClickListener(BooksListAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void onClick(View view) {
        BookEntity localBookEntity = (BookEntity) view.getTag();
        // Every branch resets selectedPosition to -1. Here that happens before the refresh, so the
        // refreshed views show no selected row.
        if (view.getId() == R.id.booksview_list_item_menu_download) {
            owner.selectedPosition = -1;
            if (BooksListAdapter.getOwner(owner).menuClickListener instanceof BooksViewActivity) {
                BooksListAdapter.getOwner(owner).menuClickListener.refreshViews();
            }
            // The download button has two actions. With no task for this book id it calls
            // removeBook and logs "downLoad". Otherwise it calls stopDownload and logs
            // "stopDownLoad".
            if (DownloadManager2.getInstance().findTask(localBookEntity.positionThree) == null) {
                BooksListAdapter.getOwner(owner).itemClickListener.removeBook(localBookEntity);
                BooksListAdapter.getOwner(owner).menuClickListener.logEvent("BooksViewItem", "", "",
                        "downLoad", "", BooksListAdapter.getOwner(owner).menuClickListener.pageInfo.pageName);
            } else {
                BooksListAdapter.getOwner(owner).itemClickListener.stopDownload(localBookEntity);
                BooksListAdapter.getOwner(owner).menuClickListener.logEvent("BooksViewItem", "", "",
                        "stopDownLoad", "", BooksListAdapter.getOwner(owner).menuClickListener.pageInfo.pageName);
            }
        } else if (view.getId() == R.id.booksview_list_item_menu_more) {
            // The remaining buttons share one order: log the action, clear the selection, then
            // dispatch on the tagged book.
            BooksListAdapter.getOwner(owner).menuClickListener.logEvent("BooksViewItem", "", "",
                    "more", "", BooksListAdapter.getOwner(owner).menuClickListener.pageInfo.pageName);
            owner.selectedPosition = -1;
            BooksListAdapter.getOwner(owner).itemClickListener.showItemMenu(localBookEntity);
        } else if (view.getId() == R.id.booksview_list_item_menu_buy) {
            BooksListAdapter.getOwner(owner).menuClickListener.logEvent("BooksViewItem", "", "",
                    "buy", "", BooksListAdapter.getOwner(owner).menuClickListener.pageInfo.pageName);
            owner.selectedPosition = -1;
            BooksListAdapter.getOwner(owner).itemClickListener.buyBook(localBookEntity);
        } else if (view.getId() == R.id.booksview_list_item_menu_interaction) {
            BooksListAdapter.getOwner(owner).menuClickListener.logEvent("BooksViewItem", "", "",
                    "interaction", "", BooksListAdapter.getOwner(owner).menuClickListener.pageInfo.pageName);
            owner.selectedPosition = -1;
            BooksListAdapter.getOwner(owner).itemClickListener.openInteraction(localBookEntity);
        } else if (view.getId() == R.id.booksview_list_item_menu_delete) {
            BooksListAdapter.getOwner(owner).menuClickListener.logEvent("BooksViewItem", "", "",
                    "delete", "", BooksListAdapter.getOwner(owner).menuClickListener.pageInfo.pageName);
            owner.selectedPosition = -1;
            BooksListAdapter.getOwner(owner).itemClickListener.deleteBook(localBookEntity);
        } else if (view.getId() == R.id.booksview_list_item_add_shelf) {
            BooksListAdapter.getOwner(owner).menuClickListener.logEvent("BooksViewItem", "", "",
                    "addShelf", "", BooksListAdapter.getOwner(owner).menuClickListener.pageInfo.pageName);
            owner.selectedPosition = -1;
            BooksListAdapter.getOwner(owner).itemClickListener.openBook(localBookEntity);
        } else if (view.getId() == R.id.booksview_list_item_book_info) {
            BooksListAdapter.getOwner(owner).menuClickListener.logEvent("BooksViewItem", "", "",
                    "bookInfo", "", BooksListAdapter.getOwner(owner).menuClickListener.pageInfo.pageName);
            owner.selectedPosition = -1;
            BooksListAdapter.getOwner(owner).itemClickListener.showBookDetail(localBookEntity);
        }
    }
}
