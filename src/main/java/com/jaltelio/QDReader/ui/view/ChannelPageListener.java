package com.jaltelio.QDReader.ui.view;

/**
 * Tracks the gallery pager's position so the page indicator follows swipes.
 */
final class ChannelPageListener implements android.support.v4.view.$OOOOOOOOOOOOOOOOOOOOOO 
{
	final BookStoreChannelView owner;
	ChannelPageListener(BookStoreChannelView channelView)
	{
		owner = channelView;
	}

	// Page selected: remember it and redraw the indicator
	@Override
	public final void $OOOOOOOOOOOOOOOO(int position) 
	{
		// currentPage is kept on the owner so bindGallery redraws the indicator at the same
		// position after a reload.
		owner.currentPage = position;
		BookStoreChannelView.getPointImage(owner).setImageBitmap(owner.activity.createPageIndicator(owner.activity.dipToPx(20f), owner.recommendBooks.length(), owner.currentPage));
	}
	/**
	 * Scroll and state changes are not needed; only the page selection updates the indicator.
	 */
	@Override
	public final void $OOOOOOOOOOOOOOOO(int position, float offset, int offsetPixels) {}
	@Override
	public final void $OOOOOOOOOOOOO(int state) {}
}
