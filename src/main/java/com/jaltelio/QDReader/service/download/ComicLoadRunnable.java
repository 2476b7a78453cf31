package com.jaltelio.QDReader.service.download;

import com.jaltelio.QDReader.comic.download.ChapterManager2;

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
			ChapterManager2.getInstance(this.index).refresh();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
