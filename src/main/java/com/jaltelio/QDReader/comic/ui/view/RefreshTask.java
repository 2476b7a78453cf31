/*
 * Runnable that tells the ComicReaderView's page adapter to load its pending images.
 */
package com.jaltelio.QDReader.comic.ui.view;

final class RefreshTask implements Runnable {
	final ComicReaderView owner;

	RefreshTask(ComicReaderView context) {
		this.owner = context;
	}

	@Override
	public final void run() {
		ComicReaderView.getPageAdapter(owner).loadPendingImages();
	}
}
