/*
 * Moves the owner's gallery pager one page back from currentPage, with a smooth scroll.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class PreviousPageClickListener implements View.OnClickListener {
	final BookStoreChannelView owner;

	PreviousPageClickListener(BookStoreChannelView bookStoreChannelView) {
		this.owner = bookStoreChannelView;
	}

	@Override
	public final void onClick(View v) {
		BookStoreChannelView.getGalleryPager(owner).setCurrentItem(owner.currentPage - 1, true);
	}
}
