package com.jaltelio.QDReader.ui;

import android.support.v4.view.ViewPager;

import com.jaltelio.QDReader.callback.LoadablePage;

/**
 * Loads the data of a rank page when it becomes the selected one.
 */
final class RankPageChangeListener implements ViewPager.OnPageChangeListener {
    final BookStore_PaiHang_Activity activity;

    RankPageChangeListener(BookStore_PaiHang_Activity activity) {
        this.activity = activity;
    }
    
    @Override
	public final void onPageSelected(int page) {
		activity.selectTab(page);

		BookStore_PaiHang_Activity.highlightTitle(activity, page);
		
		// Assumes every entry in pageViews implements LoadablePage and that the list has an entry for
		// each page index.
		LoadablePage pageView = (LoadablePage)activity.pageViews.get(page);
		pageView.loadData();
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}
}
