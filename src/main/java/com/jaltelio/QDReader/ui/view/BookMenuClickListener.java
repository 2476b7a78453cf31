/*
 * Routes clicks from the action buttons of a search result row to the adapter that owns it. It
 * takes the BookEntity from the clicked view's tag and logs a "BookStoreSearchItem" event named
 * after the action, passing the activity's app.imei. It then resets the adapter's selectedIndex to
 * -1 and hands the book to the adapter's actionMenu or to showBookMenu. The download button acts
 * as a toggle, depending on whether DownloadManager2 already holds a task for the book's
 * positionThree. Views with any other id fall through and nothing happens.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.service.download.DownloadManager2;
import com.jaltelio.QDReader_C90.R;

final class BookMenuClickListener implements android.view.View.OnClickListener {
	final BookSearchAdapter owner;

	BookMenuClickListener(BookSearchAdapter searchAdapter) {
		this.owner = searchAdapter;
	}

	@Override
	public final void onClick(View view) {
		// The row must have been bound with a BookEntity as its tag; any other type throws
		// ClassCastException. A null tag fails at the positionThree read in the download branch
		// and is passed on unchanged by the other branches.
		BookEntity bookEntity = (BookEntity) view.getTag();
		if (view.getId() == R.id.booksview_list_item_menu_download) {
			owner.selectedIndex = -1;
			// When no task is found, onBookRemoved is called and a "downLoad" event is logged.
			// When a task exists, stopDownload is called and "stopDownLoad" is logged.
			if (DownloadManager2
					.getInstance().findTask(bookEntity.positionThree) == null) {
				this.owner.actionMenu.onBookRemoved(bookEntity);
				BookSearchAdapter
						.getActivity(owner)
						.logCmfuEvent(
								"BookStoreSearchItem",
								"",
								"",
								"downLoad",
								"",
								BookSearchAdapter.getActivity(owner).app.imei);
			} else {
				owner.actionMenu.stopDownload(bookEntity);
				BookSearchAdapter
						.getActivity(owner)
						.logCmfuEvent(
								"BookStoreSearchItem",
								"",
								"",
								"stopDownLoad",
								"",
								BookSearchAdapter.getActivity(owner).app.imei);
			}
		} else if (view.getId() == R.id.booksview_list_item_menu_more) {
			// Every branch other than download logs the event before clearing selectedIndex; the
			// download branch clears it first.
			BookSearchAdapter.getActivity(owner).logCmfuEvent("BookStoreSearchItem", "", "", "more", "",
					BookSearchAdapter.getActivity(owner).app.imei);
			owner.selectedIndex = -1;
			owner.showBookMenu(bookEntity, false);
		} else if (view.getId() == R.id.booksview_list_item_menu_buy) {
			BookSearchAdapter.getActivity(owner).logCmfuEvent("BookStoreSearchItem", "", "", "buy", "",
					BookSearchAdapter.getActivity(owner).app.imei);
			owner.selectedIndex = -1;
			owner.actionMenu.buyChapter(bookEntity);
		} else if (view.getId() == R.id.booksview_list_item_menu_interaction) {
			BookSearchAdapter
					.getActivity(owner)
					.logCmfuEvent("BookStoreSearchItem", "", "", "interaction",
							"",
							BookSearchAdapter.getActivity(owner).app.imei);
			owner.selectedIndex = -1;
			owner.actionMenu.openInteraction(bookEntity);
		} else if (view.getId() == R.id.booksview_list_item_menu_delete) {
			BookSearchAdapter.getActivity(owner).logCmfuEvent("BookStoreSearchItem", "", "", "delete", "",
					BookSearchAdapter.getActivity(owner).app.imei);
			owner.selectedIndex = -1;
			owner.actionMenu.showDeleteBookDialog(bookEntity);
		} else if (view.getId() == R.id.booksview_list_item_add_shelf) {
			BookSearchAdapter.getActivity(owner).logCmfuEvent("BookStoreSearchItem", "", "", "addShelf", "",
					BookSearchAdapter.getActivity(owner).app.imei);
			owner.selectedIndex = -1;
			owner.actionMenu.addToShelf(bookEntity);
		} else if (view.getId() == R.id.booksview_list_item_book_info) {
			BookSearchAdapter.getActivity(owner).logCmfuEvent("BookStoreSearchItem", "", "", "bookInfo", "",
					BookSearchAdapter.getActivity(owner).app.imei);
			owner.selectedIndex = -1;
			owner.actionMenu.openBookDetail(bookEntity);
		}
	}
}
