/*
 * Loads the next page of books when scrolling stops at the end of the list. onScroll records the
 * last visible position on every scroll, and onScrollStateChanged reads it once the list goes
 * idle.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.AbsListView;

final class BookListScrollListener2 implements AbsListView.OnScrollListener {
	final BookListView outer;

	BookListScrollListener2(BookListView bkLView) {
		this.outer = bkLView;
	}
	
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Volume -100 is queried in full without paging, so there are no further pages to fetch.
		if(outer.volume.id == -100)
			return;
		
		// This equals the adapter count. With 20 items, first=12 and visible=9 gives a last index
		// of 20, which is at least 20 and triggers a load.
		int totalItemCount = outer.adapter.getCount()-1+1;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (BookListView.getLastVisibleIndex(outer) >= totalItemCount) {
				// queryBooks reads pageCount, so it must be incremented before the query to fetch
				// the next page.
				outer.pageCount++;
				outer.allBooks.addAll(BookListView.queryBooks(outer));
				BookListView.notifyDataChanged(outer);
			}
		}
	}
	
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The guide is re-checked on every scroll because the set of visible rows changes.
		outer.updateGuideVisibility();
		final int lastItem = firstVisibleItem + visibleItemCount - 1;
		BookListView.setLastVisibleIndex(outer, lastItem);
	}

}
