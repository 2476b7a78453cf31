/*
 * Refreshes the BookChapterManager for the stored index when run, printing and swallowing any
 * Exception so the thread finishes normally.
 */
package com.jaltelio.QDReader.service.download;

import com.jaltelio.QDReader.comic.download.BookChapterManager;

final class ComicLoadRunnable implements Runnable {
	final ChapterDownloadQueue manager;
	private final int index;

	ComicLoadRunnable(final ChapterDownloadQueue queue, final int i) {
		this.manager = queue;
		this.index = i;
	}

	@Override
	public final void run() {
		try {
			BookChapterManager.getInstance(this.index).refresh();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
