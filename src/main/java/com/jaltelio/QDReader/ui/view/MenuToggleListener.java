/*
 * Toggles the slide-out menu of one list row, keeping at most one menu open through the adapter's
 * selectedPosition and selectedLayout. Clicking an open menu closes it and clears the selection,
 * while opening a menu first closes the one recorded as open.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.ui.SlideAnimationHelper;

final class MenuToggleListener implements View.OnClickListener {

	private final ViewHolder holder;
	private final int position;
	final BookListAdapter3 adapter;

	MenuToggleListener(BookListAdapter3 adapter, ViewHolder holder, int position)
	{
		super();
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public final void onClick(View view)
	{
		// The open state is read from the view's visibility rather than from the adapter's stored
		// position.
		if(holder.menuLayout.isShown())
		{
			BookListAdapter3.setSelectedPosition(adapter, -1);
			BookListAdapter3.setSelectedLayout(adapter, null);
			// animateLayout is called with true to close a menu and false to open one.
			SlideAnimationHelper.animateLayout(holder.menuLayout, true);
		} else
		{
			// close the menu that is open on another item first
			if(BookListAdapter3.getSelectedPosition(adapter) != -1 && BookListAdapter3.getSelectedLayout(adapter) != null)
				SlideAnimationHelper.animateLayout(BookListAdapter3.getSelectedLayout(adapter), true);
			// The selection is recorded before the animation, so a later click on another row
			// knows which layout to close.
			BookListAdapter3.setSelectedPosition(adapter, position);
			BookListAdapter3.setSelectedLayout(adapter, holder.menuLayout);
			SlideAnimationHelper.animateLayout(holder.menuLayout, false);
		}
	}

}
