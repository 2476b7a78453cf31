/*
 * Dispatches taps on a book row's action buttons by view id, with each view's tag holding the
 * BookEntity it acts on. Each branch clears the adapter's selectedPosition to -1 and passes the
 * entity to one pager view method, logging a "BooksViewItem" event labelled with the action. The
 * download button differs in order: it clears the selection and refreshes the activity first, then
 * either calls removeBook or stops a running download depending on whether a download task exists.
 * Ids with no branch do nothing.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.service.download.DownloadManager2;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader_C90.R;

final class MenuClickListener implements View.OnClickListener {
    final BooksListAdapter owner;

    MenuClickListener(BooksListAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be the BookEntity for every id handled below.
        BookEntity localBookEntity = (BookEntity) view.getTag();
        if (view.getId() == R.id.booksview_list_item_menu_download) {
            owner.selectedPosition = -1;
            // Views are refreshed only when the activity is a BooksViewActivity, right after the
            // selection is cleared.
            if (BooksListAdapter.getOwner(owner).activity instanceof BooksViewActivity) {
                BooksListAdapter.getOwner(owner).activity.refreshViews();
            }
            // A null from findTask means no task exists for this book id, so pagerView.removeBook
            // is called and "downLoad" logged; with a task, the download is stopped and
            // "stopDownLoad" logged.
            if (DownloadManager2.getInstance().findTask(localBookEntity.positionThree) == null) {
                BooksListAdapter.getOwner(owner).pagerView.removeBook(localBookEntity);
                BooksListAdapter.getOwner(owner).activity.logCmfuEvent("BooksViewItem", "", "",
                        "downLoad", "", BooksListAdapter.getOwner(owner).activity.app.imei);
            } else {
                BooksListAdapter.getOwner(owner).pagerView.stopDownload(localBookEntity);
                BooksListAdapter.getOwner(owner).activity.logCmfuEvent("BooksViewItem", "", "",
                        "stopDownLoad", "", BooksListAdapter.getOwner(owner).activity.app.imei);
            }
        } else if (view.getId() == R.id.booksview_list_item_menu_more) {
            // The remaining buttons log first and then clear selectedPosition, so no row stays
            // marked as expanded after the action.
            BooksListAdapter.getOwner(owner).activity.logCmfuEvent("BooksViewItem", "", "",
                    "more", "", BooksListAdapter.getOwner(owner).activity.app.imei);
            owner.selectedPosition = -1;
            BooksListAdapter.getOwner(owner).pagerView.showItemMenu(localBookEntity);
        } else if (view.getId() == R.id.booksview_list_item_menu_buy) {
            BooksListAdapter.getOwner(owner).activity.logCmfuEvent("BooksViewItem", "", "",
                    "buy", "", BooksListAdapter.getOwner(owner).activity.app.imei);
            owner.selectedPosition = -1;
            // The buy button hands the entity to readChapter.
            BooksListAdapter.getOwner(owner).pagerView.readChapter(localBookEntity);
        } else if (view.getId() == R.id.booksview_list_item_menu_interaction) {
            BooksListAdapter.getOwner(owner).activity.logCmfuEvent("BooksViewItem", "", "",
                    "interaction", "", BooksListAdapter.getOwner(owner).activity.app.imei);
            owner.selectedPosition = -1;
            BooksListAdapter.getOwner(owner).pagerView.openInteraction(localBookEntity);
        } else if (view.getId() == R.id.booksview_list_item_menu_delete) {
            BooksListAdapter.getOwner(owner).activity.logCmfuEvent("BooksViewItem", "", "",
                    "delete", "", BooksListAdapter.getOwner(owner).activity.app.imei);
            owner.selectedPosition = -1;
            // Delete only opens a confirmation dialog here; nothing is removed by this branch
            // itself.
            BooksListAdapter.getOwner(owner).pagerView.showDeleteDialog(localBookEntity);
        } else if (view.getId() == R.id.booksview_list_item_add_shelf) {
            BooksListAdapter.getOwner(owner).activity.logCmfuEvent("BooksViewItem", "", "",
                    "addShelf", "", BooksListAdapter.getOwner(owner).activity.app.imei);
            owner.selectedPosition = -1;
            BooksListAdapter.getOwner(owner).pagerView.addToShelf(localBookEntity);
        } else if (view.getId() == R.id.booksview_list_item_book_info) {
            BooksListAdapter.getOwner(owner).activity.logCmfuEvent("BooksViewItem", "", "",
                    "bookInfo", "", BooksListAdapter.getOwner(owner).activity.app.imei);
            owner.selectedPosition = -1;
            BooksListAdapter.getOwner(owner).pagerView.showBookDetail(localBookEntity);
        }
    }
}
