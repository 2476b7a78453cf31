/*
 * When run, shows a ComicDirectoryView's menu container and hides its loading view, swapping one
 * for the other.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.view.View;

final class ShowMenuRunnable implements Runnable {

	final ComicDirectoryView owner;
	
	ShowMenuRunnable(ComicDirectoryView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.menuContainer.setVisibility(View.VISIBLE);
		owner.loadingView.setVisibility(View.GONE);
	}
}
