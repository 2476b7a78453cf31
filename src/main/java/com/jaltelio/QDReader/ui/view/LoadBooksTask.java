/*
 * Background job started by startLoad: resets paging, fetches recommendations for volume -1, then
 * posts UPDATE_DATA_SET to the view's handler.
 */
package com.jaltelio.QDReader.ui.view;

final class LoadBooksTask implements Runnable {
	final BookListView outer;
	
	LoadBooksTask(BookListView bkLView) {
		outer = bkLView;
	}

	public final void run() {
		BookListView.resetPaging(outer);
		// load recommended books
		if (outer.volume.id == -1) {
			outer.loadedBooks = outer.activity.loadRecommendBooks();
		}
		outer.handler.sendEmptyMessage((int) BookListView.UPDATE_DATA_SET);
	}
}
