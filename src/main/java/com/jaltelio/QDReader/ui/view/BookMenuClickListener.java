package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.service.download.DownloadManager2;
import com.jaltelio.QDReader_C90.R;

/**
 * Dispatches the search-list item menu buttons by view id, logging each action under the category
 * "BookStoreSearchItem".
 */
final class BookMenuClickListener implements android.view.View.OnClickListener {
	final BookSearchAdapter owner;

	BookMenuClickListener(BookSearchAdapter searchAdapter) {
		this.owner = searchAdapter;
	}

	@Override
	public final void onClick(View view) {
		// Every button handled here must carry its BookEntity as the view tag.
		BookEntity bookEntity = (BookEntity) view.getTag();
		if (view.getId() == R.id.booksview_list_item_menu_download) {
			// Each branch resets selectedIndex to -1, which closes the open item menu.
			owner.selectedIndex = -1;
			// The download button toggles: with no task for positionThree it starts a download,
			// otherwise it stops the existing one.
			if (DownloadManager2
					.getInstance().findTask(bookEntity.positionThree) == null) {
				this.owner.menuHelper.startDownload(bookEntity);
				// The event label tells apart "downLoad" and "stopDownLoad" for the same button.
				BookSearchAdapter
						.getTracker(owner)
						.trackEvent(
								"BookStoreSearchItem",
								"",
								"",
								"downLoad",
								"",
								BookSearchAdapter.getTracker(owner).listener.item);
			} else {
				owner.menuHelper.stopDownload(bookEntity);
				BookSearchAdapter
						.getTracker(owner)
						.trackEvent(
								"BookStoreSearchItem",
								"",
								"",
								"stopDownLoad",
								"",
								BookSearchAdapter.getTracker(owner).listener.item);
			}
		} else if (view.getId() == R.id.booksview_list_item_menu_more) {
			BookSearchAdapter.getTracker(owner).trackEvent("BookStoreSearchItem", "", "", "more", "",
					BookSearchAdapter.getTracker(owner).listener.item);
			owner.selectedIndex = -1;
			// Passing false collapses the menus for this entity.
			owner.collapseMenus(bookEntity, false);
		} else if (view.getId() == R.id.booksview_list_item_menu_buy) {
			BookSearchAdapter.getTracker(owner).trackEvent("BookStoreSearchItem", "", "", "buy", "",
					BookSearchAdapter.getTracker(owner).listener.item);
			owner.selectedIndex = -1;
			owner.menuHelper.buy(bookEntity);
		} else if (view.getId() == R.id.booksview_list_item_menu_interaction) {
			BookSearchAdapter
					.getTracker(owner)
					.trackEvent("BookStoreSearchItem", "", "", "interaction",
							"",
							BookSearchAdapter.getTracker(owner).listener.item);
			owner.selectedIndex = -1;
			owner.menuHelper.interaction(bookEntity);
		} else if (view.getId() == R.id.booksview_list_item_menu_delete) {
			BookSearchAdapter.getTracker(owner).trackEvent("BookStoreSearchItem", "", "", "delete", "",
					BookSearchAdapter.getTracker(owner).listener.item);
			owner.selectedIndex = -1;
			owner.menuHelper.delete(bookEntity);
		} else if (view.getId() == R.id.booksview_list_item_add_shelf) {
			BookSearchAdapter.getTracker(owner).trackEvent("BookStoreSearchItem", "", "", "addShelf", "",
					BookSearchAdapter.getTracker(owner).listener.item);
			owner.selectedIndex = -1;
			owner.menuHelper.addShelf(bookEntity);
		} else if (view.getId() == R.id.booksview_list_item_book_info) {
			BookSearchAdapter.getTracker(owner).trackEvent("BookStoreSearchItem", "", "", "bookInfo", "",
					BookSearchAdapter.getTracker(owner).listener.item);
			owner.selectedIndex = -1;
			owner.menuHelper.bookInfo(bookEntity);
		}
	}
}
