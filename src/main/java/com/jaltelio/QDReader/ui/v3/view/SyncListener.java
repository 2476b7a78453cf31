/*
 * Switches BookmarkDirectoryView between syncing and idle. onSyncStarted sets the syncing flag,
 * relabels the sync button and disables both it and the manage button. onSyncFinished clears the
 * flag, reloads the bookmarks and restores both buttons.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader_C90.R;

/**
 * 书签的同步事件监听
 */
final class SyncListener implements DirectoryActionListener {
	final BookmarkDirectoryView bookmarkView;

	SyncListener(BookmarkDirectoryView bookmarkDirectoryView) {
		this.bookmarkView = bookmarkDirectoryView;
	}

	@Override
	public final void onSyncFinished() {
		BookmarkDirectoryView.setSyncing(this.bookmarkView, false);
		// Reloads so the list shows the bookmarks as they stand after the sync.
		this.bookmarkView.loadBookmarks();
		BookmarkDirectoryView.getSyncButton(this.bookmarkView).setText(R.string.tongbu_shuqian);
		BookmarkDirectoryView.getSyncButton(this.bookmarkView).setEnabled(true);
		BookmarkDirectoryView.getManageButton(this.bookmarkView).setEnabled(true);
	}

	@Override
	public final void onSyncStarted() {
		BookmarkDirectoryView.setSyncing(this.bookmarkView, true);
		BookmarkDirectoryView.getSyncButton(this.bookmarkView).setText(R.string.zhengzai_tongbu);
		BookmarkDirectoryView.getSyncButton(this.bookmarkView).setEnabled(false);
		BookmarkDirectoryView.getManageButton(this.bookmarkView).setEnabled(false);
	}
}
