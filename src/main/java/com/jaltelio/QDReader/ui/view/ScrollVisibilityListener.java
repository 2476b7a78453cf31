/*
 * Shows the host's navView once the list is scrolled past its first two items, and hides it
 * otherwise.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.AbsListView;

final class ScrollVisibilityListener implements AbsListView.OnScrollListener {

	ScrollVisibilityListener(BookStoreCompleteView context) {
		host = context;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// 0 is View.VISIBLE and 8 is View.GONE. For example, firstVisibleItem 2 shows the view,
		// while 0 or 1 hides it.
		if (firstVisibleItem > 1)
			host.navView.setVisibility(0);
		else
			host.navView.setVisibility(8);
	}

	final BookStoreCompleteView host;
}
