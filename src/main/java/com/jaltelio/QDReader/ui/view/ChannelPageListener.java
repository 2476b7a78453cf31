/*
 * Keeps the owning BookStoreChannelView's currentPage and dot indicator in step with the gallery
 * pager as pages are selected.
 */
package com.jaltelio.QDReader.ui.view;

final class ChannelPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener 
{
	final BookStoreChannelView owner;
	ChannelPageListener(BookStoreChannelView channelView)
	{
		owner = channelView;
	}

	// Page selected: remember it and redraw the indicator
	@Override
	public final void onPageSelected(int position) 
	{
		owner.currentPage = position;
		// The dot count comes from the owner's recommendBooks, so it must be set before any page
		// change.
		BookStoreChannelView.getPointImage(owner).setImageBitmap(owner.activity.createDotsBitmap(owner.activity.dpToPx(20f), owner.recommendBooks.length(), owner.currentPage));
	}
	/**
	 * Scroll progress and state changes are ignored; only a completed selection redraws the dots.
	 */
	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {}
	@Override
	public final void onPageScrollStateChanged(int state) {}
}
