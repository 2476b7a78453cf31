/*
 * Forwards pull-to-refresh events to the recommend view. Only onRefreshFinished acts, by calling
 * loadData; onRefresh and onLoadMore do nothing.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshEvents;

final class BookStoreRefreshListener implements RefreshEvents {
	final BookStoreRecommendView owner;
	BookStoreRefreshListener(BookStoreRecommendView bookStoreRecommendView) {
		this.owner = bookStoreRecommendView;
	}
	
	@Override
	public final void onRefreshFinished() {
		owner.loadData();
	}

	@Override
	public final void onLoadMore() {
		
	}

	@Override
	public final void onRefresh() {
		
	}
}
