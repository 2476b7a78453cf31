/*
 * Supplies the banner ViewPager with views kept by BookStoreRecommendView2. The page count comes
 * from owner.galleryJson, and each page is owner.galleryViews at the same position. A page is
 * attached when the pager instantiates it and removed again when the pager destroys it. The view
 * itself serves as the page key.
 */
package com.jaltelio.QDReader.ui.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter for the banner gallery; the page count follows bannerList while the page views
 * come from galleryViews, so the two must hold the same number of entries.
 */
public final class RecommendBannerPagerAdapter extends PagerAdapter {
	final BookStoreRecommendView2 owner;

	public RecommendBannerPagerAdapter(BookStoreRecommendView2 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final int getCount() {
		// A null bannerList yields zero pages instead of throwing.
		return this.owner.galleryJson == null ? 0 : this.owner.galleryJson.length();
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// The key is the view itself, so a view matches only its own page.
		return view.equals(object);
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		Object objectview;
		// Without prepared views no page is added and null is returned as the page key.
		if(this.owner.galleryViews == null) {
			objectview = null;
		}
		else {
			// A fresh listener is bound on every instantiation so the click reports the position
			// of this page.
			container.addView(this.owner.galleryViews.get(position), 0);

			this.owner.galleryViews.get(position).setOnClickListener(new BannerClickListener(this, position));

			objectview = this.owner.galleryViews.get(position);
		}

		return objectview;
	}

	/**
	 * Removes the same view that instantiateItem added, so it can be attached again when the page
	 * comes back.
	 */
	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(((View) object));
	}
}
