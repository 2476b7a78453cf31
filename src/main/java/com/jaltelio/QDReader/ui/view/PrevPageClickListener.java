/*
 * Moves the host's gallery pager back one page with smooth scrolling, starting from the host's
 * currentPage.
 */
package com.jaltelio.QDReader.ui.view;

import android.support.v4.view.ViewPager;
import android.view.View;

final class PrevPageClickListener implements View.OnClickListener
{
	final BookStoreRecommendView host;

	PrevPageClickListener(BookStoreRecommendView bookstorerecommendview)
	{
		host = bookstorerecommendview;
	}

	@Override
	public final void onClick(View paramView)
	{
		ViewPager localViewPager = host.getGalleryPager();
		// On page 0 the target is -1, which ViewPager clamps to 0.
		localViewPager.setCurrentItem(host.currentPage - 1, true);
	}
}
