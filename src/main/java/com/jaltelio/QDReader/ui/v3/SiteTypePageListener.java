/*
 * On each page selection in the site-type pager, selects the matching tab, recolors the tabs and
 * then tells that page's view to load its data. Scroll callbacks do nothing.
 */
package com.jaltelio.QDReader.ui.v3;

import android.support.v4.view.ViewPager;

import com.jaltelio.QDReader.callback.LoadablePage;

final class SiteTypePageListener implements ViewPager.OnPageChangeListener {
	final BookStore_SiteType_Activity activity;

	SiteTypePageListener(BookStore_SiteType_Activity bookstore_sitetype_activity) {
		activity = bookstore_sitetype_activity;
	}

	@Override
	public final void onPageScrollStateChanged(int i) {
	}

	@Override
	public final void onPageScrolled(int i, float f, int j) {
	}

	@Override
	public final void onPageSelected(int i) {
		// The same index i addresses both the tabs and recommendViews, so both must list pages in
		// pager order.
		activity.selectTab(i);
		BookStore_SiteType_Activity.updateTabColors(activity, i);
		// Every element of pages must implement LoadablePage, or this cast throws.
		LoadablePage callback = (LoadablePage) activity.recommendViews.get(i);
		callback.loadData();
	}
}
