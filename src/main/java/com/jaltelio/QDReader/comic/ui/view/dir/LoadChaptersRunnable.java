/*
 * Passes the owner's handler to chapterManager.loadChapters, so the load result comes back as a
 * message to that handler.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

/**
 * Loads the comic's chapters off the screen's thread for the downloaded page.
 */
final class LoadChaptersRunnable implements Runnable {
	final ComicDirectoryView owner;

	LoadChaptersRunnable(ComicDirectoryView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.chapterManager.loadChapters(owner.handler);
	}
}
