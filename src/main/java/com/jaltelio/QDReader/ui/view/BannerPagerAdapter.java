package com.jaltelio.QDReader.ui.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages the gallery views; the page count comes from galleryItems, so both must have the same
 * length.
 */
public final class BannerPagerAdapter extends PagerAdapter {

	final BookStoreChannelView owner;

	public BannerPagerAdapter(BookStoreChannelView channelView) {
		super();
		owner = channelView;
	}

	@Override
	public int getCount() {
		return owner.galleryItems == null ? 0 : owner.galleryItems.length();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (owner.getGalleryViews() == null)
			return null;
		else {
			// Inserting at index 0 keeps the container order independent of creation order.
			container.addView(owner.getGalleryViews().get(position), 0);
			// Each page gets a fresh listener carrying its position.
			owner.getGalleryViews().get(position).setOnClickListener(new BookItemClickListener(this, position));
			return owner.getGalleryViews().get(position);
		}
	}

	@Override
	public void $OOOOOOOOOOOOOOOO(View container, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
