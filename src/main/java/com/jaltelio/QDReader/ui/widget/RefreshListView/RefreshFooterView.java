/*
 * Footer built on the header's height logic: the load-more methods delegate straight to the
 * header's methods, so the same child-height threshold and 200dp cap apply.
 */
package com.jaltelio.QDReader.ui.widget.RefreshListView;

import android.content.Context;

/**
 * The list's load-more footer: it grows as the list is pushed up past its last row, and like
 * the header it scrolls back when released; the list loads more once it is pulled far enough.
 */
final class RefreshFooterView extends RefreshHeaderView {
	RefreshFooterView(Context context, RefreshableListView listView) {
		super(context, listView);
	}

	final boolean isReadyToLoad() {
		return isReadyToRefresh();
	}

	final void setFooterOffset(int height) {
		setHeaderOffset(height);
	}

	/** How long scrolling back from the present height takes, in ms (as scrollBackFully times it). */
	final int getScrollDelay() {
		// A footer 150 px tall gives 600 ms; from 250 px up the result stays at 1000 ms.
		return Math.min(4 * getHeight(), 1000);
	}
}
