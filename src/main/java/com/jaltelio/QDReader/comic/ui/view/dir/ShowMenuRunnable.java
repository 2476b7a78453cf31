package com.jaltelio.QDReader.comic.ui.view.dir;

import android.view.View;

/**
 * Shows the menu and hides its placeholder, meant to run posted to the UI thread.
 */
final class ShowMenuRunnable implements Runnable {

	final ComicDirectoryView owner;
	
	ShowMenuRunnable(ComicDirectoryView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.menuView.setVisibility(View.VISIBLE);
		owner.placeholderView.setVisibility(View.GONE);
	}
}
