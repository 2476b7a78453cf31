package com.jaltelio.QDReader.service.download;

import com.jaltelio.QDReader.dao.ComicLoader;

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
			ComicLoader.getLoader(this.index).load();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
