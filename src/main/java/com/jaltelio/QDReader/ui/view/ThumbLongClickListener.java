/*
 * Handles a long press on a shelf cell: in select mode it toggles the book like a tap, without the
 * all-selected check; otherwise it switches the activity into select mode and preselects this
 * book.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class ThumbLongClickListener implements View.OnLongClickListener {

	final BookThumbView thumb;

	ThumbLongClickListener(BookThumbView thumb) {
		this.thumb = thumb;
	}

	@Override
	public boolean onLongClick(View v) {
		if (thumb.selection.isSelectMode()) {
			if (thumb.selection.selectedItems.contains(thumb.book)) {
				thumb.selection.selectedItems.remove(thumb.book);
			} else {
				thumb.selection.selectedItems.add(thumb.book);
			}
			thumb.selection.refreshChildren();
			thumb.activity
					.showSelectedCount(thumb.selection.selectedItems.size());
		} else {
			thumb.activity.drawerState = 0;
			thumb.activity.switchScreenMode();
			thumb.selection.selectedItems.add(thumb.book);
			thumb.selection.refreshChildren();
		}
		// Returning true consumes the long press, so no tap is delivered after it.
		return true;
	}

}
