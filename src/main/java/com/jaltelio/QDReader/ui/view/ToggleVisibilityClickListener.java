/*
 * Toggles one search result row's slide-out menu and records in the adapter which row is open,
 * with -1 meaning none.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.ui.SlideAnimationHelper;

final class ToggleVisibilityClickListener implements View.OnClickListener {

	final BookSearchAdapter outer;
	private final ItemViewHolder2 holder;
	private final int position;

	ToggleVisibilityClickListener(BookSearchAdapter outer, ItemViewHolder2 ref,
			int idx) {
		this.outer = outer;
		this.holder = ref;
		this.position = idx;
	}

	@Override
	public final void onClick(View view) {
		if (holder.menuLayout.isShown()) {
			outer.selectedIndex = -1;
			SlideAnimationHelper.animateLayout(holder.menuLayout, true);
		} else {
			outer.selectedIndex = position;
			SlideAnimationHelper.animateLayout(holder.menuLayout, false);
		}

		// Runs in both branches, after selectedIndex has been updated for this click.
		BookSearchAdapter.hideOtherMenus(outer);
		BookSearchAdapter.showButton(holder);
	}
}
