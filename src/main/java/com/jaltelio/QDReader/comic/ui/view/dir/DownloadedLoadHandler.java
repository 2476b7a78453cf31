/*
 * Receives the chapter-load message on the thread that created it. Whatever the result, it swaps
 * the loading view for the list.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Takes the downloaded page's load result from BookChapterManager.loadChapters back on the
 * screen's thread: the list shows once the chapters are there.
 */
final class DownloadedLoadHandler extends Handler {
	final ComicDirectoryView owner;

	DownloadedLoadHandler(ComicDirectoryView owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		owner.loadingView.setVisibility(View.GONE);
		owner.listView.setVisibility(View.VISIBLE);
		// Only a successful load (arg1 0) refreshes the adapter and brings the menu back. On
		// failure the list is shown with whatever the adapter already holds.
		if (msg.arg1 == 0) {
			owner.refreshAdapter();
			ComicDirectoryView.scheduleShowMenu(owner);
		}
	}
}
