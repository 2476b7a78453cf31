/*
 * Records the gallery's selected page in the host's shared currentPage field and redraws the
 * page-dot indicator on each selection; scroll callbacks do nothing.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

final class PageChangeListener
	implements ViewPager.OnPageChangeListener
{
	final BookStoreRecommendView host;

	PageChangeListener(BookStoreRecommendView bookstorerecommendview)
	{
		host = bookstorerecommendview;
	}

	@Override
	public final void onPageScrollStateChanged(int paramInt)
	{
	}

	@Override
	public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
	{
	}

	@Override
	public final void onPageSelected(int paramInt)
	{
		// Stored first, because the previous and next click listeners step from this value.
		host.currentPage = paramInt;
		ImageView localImageView = host.getPointIcon();
		int i = host.activity.dpToPx(20.0F);
		int j = host.coverBookList.length();
		// Arguments are a 20 dp size, one dot per cover book and the selected index, e.g. page 1
		// of 5 covers.
		Bitmap localBitmap = host.activity.createDotsBitmap(i, j, host.currentPage);
		localImageView.setImageBitmap(localBitmap);
	}
}
