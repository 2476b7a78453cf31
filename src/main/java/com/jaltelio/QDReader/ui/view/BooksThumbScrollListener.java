/*
 * Pages in more books as the user scrolls. onScroll records the last visible position and
 * refreshes the guide. When scrolling stops at or past the adapter's end, the next page is
 * appended to bookList.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.AbsListView;

final class BooksThumbScrollListener implements AbsListView.OnScrollListener {
	final BooksThumbView thumbView;

	BooksThumbScrollListener(BooksThumbView thumbView) {
		super();
		this.thumbView = thumbView;
	}

	@Override
	public final void onScrollStateChanged(AbsListView arg0, int state) {
		// Group -100 is skipped because loadBooks ignores pageIndex for it, so paging would only
		// fetch the same books again.
		if (thumbView.group.id != -100) {
			int count = thumbView.adapter.getCount() - 1 + 1;
			// State 0 is the idle state. With 10 adapter rows, a last visible position of 10 or
			// more loads the next page.
			if (state == 0
					&& BooksThumbView.getLastVisibleItem(thumbView) >= count) {
				thumbView.pageIndex++;
				thumbView.bookList.addAll(BooksThumbView.queryBooks(thumbView));
				BooksThumbView.refreshAdapter(thumbView);
			}
		}
	}

	@Override
	public final void onScroll(AbsListView arg0, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		thumbView.updateGuideVisibility();
		BooksThumbView.setLastVisibleItem(thumbView, firstVisibleItem
				+ visibleItemCount - 1);
	}
}
