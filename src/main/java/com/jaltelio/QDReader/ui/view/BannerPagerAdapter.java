/*
 * Supplies the pages of a ViewPager banner from the owning BookStoreChannelView. The page count
 * comes from its recommendBooks array, and each page is the matching entry of its gallery view
 * list. Each page gets a click listener bound to its position when it is attached, and is removed
 * again when the pager discards it.
 */
package com.jaltelio.QDReader.ui.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public final class BannerPagerAdapter extends PagerAdapter {

	final BookStoreChannelView owner;

	public BannerPagerAdapter(BookStoreChannelView channelView) {
		super();
		owner = channelView;
	}

	@Override
	public int getCount() {
		// A null recommendBooks array yields zero pages, so the pager can be set up before any
		// data has loaded.
		return owner.recommendBooks == null ? 0 : owner.recommendBooks.length();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With no gallery list yet, null is returned and nothing is added to the container.
		if (BookStoreChannelView.getGalleryViews(owner) == null)
			return null;
		else {
			// The same gallery view object is added, wired and returned, so isViewFromObject can
			// match page to key by equality.
			container.addView(BookStoreChannelView.getGalleryViews(owner).get(position), 0);
			BookStoreChannelView.getGalleryViews(owner).get(position).setOnClickListener(new BookItemClickListener(this, position));
			return BookStoreChannelView.getGalleryViews(owner).get(position);
		}
	}

	/**
	 * The container is cast to ViewPager, so this adapter only works when attached to a ViewPager.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
