/*
 * Moves the owner's gallery pager one page back, with smooth scrolling, from the position the
 * owner keeps in galleryPosition.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class PrevPageClickListener2 implements View.OnClickListener {
	final BookStoreRecommendView2 owner;

	PrevPageClickListener2(BookStoreRecommendView2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		this.owner.galleryPager.setCurrentItem(this.owner.galleryPosition - 1, true);
	}
}
