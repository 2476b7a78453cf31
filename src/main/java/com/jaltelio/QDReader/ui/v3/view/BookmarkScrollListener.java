/*
 * Hides the toolbar of the current mode, edit or normal, while the bookmark list scrolls, and
 * fades it back in once scrolling stops. Each callback reads the editing flag and both toolbars
 * from BookmarkDirectoryView afresh, so it follows mode changes without being re-registered.
 * onScroll also brings the toolbar back when the last bookmark row comes into view.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;

import com.jaltelio.QDReader_C90.R;

final class BookmarkScrollListener implements AbsListView.OnScrollListener {
	final BookmarkDirectoryView bookmarkView;

	BookmarkScrollListener(BookmarkDirectoryView bookmarkDirectoryView) {
		this.bookmarkView = bookmarkDirectoryView;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		final View toolbarView;
		if (BookmarkDirectoryView.isEditing(this.bookmarkView)) {
			toolbarView = BookmarkDirectoryView.getEditToolbar(this.bookmarkView);
		} else {
			toolbarView = BookmarkDirectoryView.getNormalToolbar(this.bookmarkView);
		}
		// Any non-idle state, touch scroll or fling, hides a visible toolbar with the exit fade;
		// idle shows it again only if it is GONE, the state this listener sets.
		if (scrollState == SCROLL_STATE_IDLE) {
			if (toolbarView.getVisibility() == View.GONE) {
				toolbarView.setVisibility(View.VISIBLE);
				toolbarView.clearAnimation();
				toolbarView.startAnimation(AnimationUtils.loadAnimation(
						BookmarkDirectoryView.getActivity(this.bookmarkView),
						R.anim.popup_enter_alpha));
			}
		} else if (toolbarView.getVisibility() == View.VISIBLE) {
			toolbarView.setVisibility(View.GONE);
			toolbarView.clearAnimation();
			toolbarView.startAnimation(AnimationUtils.loadAnimation(
					BookmarkDirectoryView.getActivity(this.bookmarkView),
					R.anim.popup_exit_alpha));
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		View toolbarView;
		// Picks the toolbar matching the current mode, as onScrollStateChanged does.
		if (BookmarkDirectoryView.isEditing(this.bookmarkView)) {
			toolbarView = BookmarkDirectoryView.getEditToolbar(this.bookmarkView);
		} else {
			toolbarView = BookmarkDirectoryView.getNormalToolbar(this.bookmarkView);
		}

		// Index just past the last visible row; when it equals the bookmark count, e.g. first 3
		// plus 5 visible against 8 bookmarks, a hidden toolbar is shown at once with no animation.
		int bottom = firstVisibleItem + visibleItemCount;
		if (bottom == BookmarkDirectoryView.getBookmarkItems(
				this.bookmarkView).size()
				&& toolbarView.getVisibility() == View.GONE) {
			toolbarView.setVisibility(View.VISIBLE);
		}
	}
}
