/*
 * Fades the owner's download menu in when list scrolling stops and out while it moves. The owner's
 * enter and exit animations are shared, and their listeners are reattached on each state change.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.widget.AbsListView;

final class MenuScrollListener implements AbsListView.OnScrollListener{
	/**
	 * wrapped object to access its fields
	 */
	final DirectoryView owner;

	MenuScrollListener(DirectoryView owner) {
		this.owner = owner;
	}

	static DirectoryView getOwner(MenuScrollListener listener) {
		return listener.owner;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// 0 is SCROLL_STATE_IDLE; both touch scrolling and fling start the exit animation.
		if (scrollState == 0) {
			owner.enterAnimation
					.setAnimationListener(new ShowOnStartListener(this));
			owner.downloadMenu.startAnimation(owner.enterAnimation);
		} else {
			owner.exitAnimation
					.setAnimationListener(new HideOnEndListener(this));
			owner.downloadMenu.startAnimation(owner.exitAnimation);
		}
	}
}
