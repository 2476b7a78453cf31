/*
 * Toggles one row's slide-out menu, keeping at most one open through the host's gallery index and
 * recommended layout, where -1 and null mean none is open.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.ui.SlideAnimationHelper;

final class ShelfToggleClickListener implements View.OnClickListener
{
	final BookStoreRecommendView host;
	private final BookListViewHolder holder;
	private final int position;

	ShelfToggleClickListener(BookStoreRecommendView bookstorerecommendview, BookListViewHolder paramBookListViewHolder, int paramInt)
	{
		host = bookstorerecommendview;
		holder = paramBookListViewHolder;
		position = paramInt;
	}

	@Override
	public final void onClick(View paramView)
	{
		// Closing clears the shared state; animateLayout gets true when closing and false when
		// opening.
		if (holder.menuLayout.isShown())
		{
			host.setGalleryIndex(-1);
			host.setRecommendLayout(null);
			SlideAnimationHelper.animateLayout(holder.menuLayout, true);
		}
		else
		{
			// A menu recorded for another row is closed first, e.g. opening row 3 closes row 1's.
			if ((host.getGalleryIndex() != -1) && (host.getRecommendLayout() != null))
				SlideAnimationHelper.animateLayout(host.getRecommendLayout(), true);
			host.setGalleryIndex(position);
			host.setRecommendLayout(holder.menuLayout);
			SlideAnimationHelper.animateLayout(holder.menuLayout, false);
		}
	}
}
