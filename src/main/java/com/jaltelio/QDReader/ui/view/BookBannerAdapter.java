/*
 * Feeds the banner ViewPager from the owning BookStoreRecommendView: the page count comes from the
 * owner's coverBookList, and each page is a prebuilt view from the owner's gallery views, added to
 * the pager when needed and given a click listener bound to its position.
 */
package com.jaltelio.QDReader.ui.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public final class BookBannerAdapter extends PagerAdapter {
	final BookStoreRecommendView owner;

	public BookBannerAdapter(BookStoreRecommendView view) {
		super();
		this.owner = view;
	}

	@Override
	public final int getCount() {
		// A null coverBookList gives zero pages; otherwise there is one page per JSON array entry,
		// so the gallery view list must hold at least that many views for get(pos) to succeed.
		return owner.coverBookList == null ? 0 : owner.coverBookList.length();
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public final Object instantiateItem(ViewGroup container, final int pos) {
		if(owner.getGalleryViews() == null) {
			return null;
		} else {
			// 在viewPager中插入当前页的view
			container.addView(owner.getGalleryViews().get(pos), 0);
			owner.getGalleryViews().get(pos).setOnClickListener(new BookClickListener(this, pos));

			return owner.getGalleryViews().get(pos);
		}
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
