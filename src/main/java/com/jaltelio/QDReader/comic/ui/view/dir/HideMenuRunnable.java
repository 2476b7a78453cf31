/*
 * When run, sets the owner's menuContainer to GONE, so the hide can be posted or delayed on a
 * handler.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.view.View;

/**
 * Hides the downloaded page's menu.
 */
final class HideMenuRunnable implements Runnable {
	final ComicDirectoryView owner;

	HideMenuRunnable(ComicDirectoryView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.menuContainer.setVisibility(View.GONE);
	}
}
