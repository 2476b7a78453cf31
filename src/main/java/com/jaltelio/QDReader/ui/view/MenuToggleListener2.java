/*
 * Toggles a row's slide-out menu. Clicking a shown menu hides it and clears the adapter's record.
 * Otherwise it hides any recorded open menu from another row, records this row's menu and
 * position, then shows this menu. The second argument to animateLayout is true when hiding and
 * false when showing.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.ui.SlideAnimationHelper;

final class MenuToggleListener2 implements View.OnClickListener {

	final BookListAdapter4 host;
	private final ViewHolder holder;
	private final int position;

	MenuToggleListener2(BookListAdapter4 host, ViewHolder holder, int position) {
		this.host = host;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// isShown decides the direction, so the same icon both opens and closes its row's menu.
		if (holder.menuLayout.isShown()) {
			BookListAdapter4.setSelectedPosition(host, -1);
			BookListAdapter4.setOpenMenu(host, null);
			SlideAnimationHelper.animateLayout(holder.menuLayout, true);
		} else {
			// close the menu that is open on another item first
			if (BookListAdapter4.getSelectedPosition(host) != -1 && BookListAdapter4.getOpenMenu(host) != null) {
				SlideAnimationHelper.animateLayout(BookListAdapter4.getOpenMenu(host), true);
			}
			// Recording the menu before animating lets the next click on another row find and
			// close this one.
			BookListAdapter4.setSelectedPosition(host, position);
			BookListAdapter4.setOpenMenu(host, holder.menuLayout);
			SlideAnimationHelper.animateLayout(holder.menuLayout, false);
		}
	}

}
