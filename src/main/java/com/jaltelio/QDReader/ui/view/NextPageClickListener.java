/*
 * Advances the host's gallery pager one page with smooth scrolling, from the currentPage value
 * that PageChangeListener keeps.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener
{
	final BookStoreRecommendView host;

	NextPageClickListener(BookStoreRecommendView bookstorerecommendview)
	{
		host = bookstorerecommendview;
	}

	@Override
	public final void onClick(View paramView)
	{
		host.getGalleryPager().setCurrentItem(1 + host.currentPage, true);
	}
}
