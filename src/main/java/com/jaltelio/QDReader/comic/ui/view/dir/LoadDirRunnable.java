/*
 * DirectoryView.loadChapters hands this to runInBackground. It starts the chapter manager's load
 * and passes the view's handler along.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

final class LoadDirRunnable implements Runnable {

	final DirectoryView owner;
	

	LoadDirRunnable(DirectoryView owner) {
		super();
		this.owner = owner;
	}


	@Override
	public final void run() {
		owner.chapterManager.loadChapters(owner.handler);
	}
}
