/*
 * Keeps the owning list's isLoading flag in step with scrolling. The idle state (0) clears the
 * flag and any other state sets it. The flag is also cleared when the list shows its first row, or
 * when the visible rows run past the adapter's end.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.AbsListView;

final class BookListScrollListener
	implements AbsListView.OnScrollListener
{
	BookListScrollListener(BookStore_BookList list)
	{
		this.owner = list;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if (BookStore_BookList.getAdapter(this.owner) != null)
			BookStore_BookList.getAdapter(this.owner);
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if ((scrollState != 1) && (scrollState == 0))
			this.owner.isLoading = false;
		else
			this.owner.isLoading = true;
		int firstVisiblePosition = view.getFirstVisiblePosition();
		int childCount = view.getChildCount();
		// For example, if the first visible row is 10 and 6 children are visible over 15 items,
		// then 16 > 15, so isLoading is cleared.
		if ((firstVisiblePosition == 0) || (childCount + firstVisiblePosition > view.getAdapter().getCount()))
			this.owner.isLoading = false;
	}

	final BookStore_BookList owner;
}
