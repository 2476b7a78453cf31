/*
 * Forwards only changes in the list's scroll state to the owning ComicDirectoryView's static menu
 * schedulers. Scroll positions are ignored.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.widget.AbsListView;

/**
 * The downloaded page's menu steps aside while the list scrolls and comes back when it stops.
 */
final class ComicScrollListener implements AbsListView.OnScrollListener {
	final ComicDirectoryView owner;

	ComicScrollListener(ComicDirectoryView owner) {
		this.owner = owner;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// 0 is SCROLL_STATE_IDLE, so both touch scrolling and flinging fall through to the hide
		// branch.
		if (scrollState == 0) {
			ComicDirectoryView.scheduleShowMenu(owner);
		} else {
			ComicDirectoryView.scheduleHideMenu(owner);
		}
	}
}
