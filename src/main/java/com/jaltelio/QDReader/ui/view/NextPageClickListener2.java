/*
 * Pages the owner's gallery forward by one from its stored position, with smooth scrolling.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class NextPageClickListener2 implements View.OnClickListener {
	final BookStoreRecommendView2 owner;

	NextPageClickListener2(BookStoreRecommendView2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.galleryPager.setCurrentItem(owner.galleryPosition + 1, true);
	}
}
