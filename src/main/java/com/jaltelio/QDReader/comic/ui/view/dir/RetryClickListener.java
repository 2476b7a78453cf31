/*
 * Puts the owning DirectoryView into its loading state before calling loadChapters, so the error
 * view is replaced while the new result is pending.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.view.View;

/**
 * The retry link under a failed directory load: shows the loading state and loads again.
 */
final class RetryClickListener implements View.OnClickListener {
	final DirectoryView owner;

	RetryClickListener(DirectoryView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		DirectoryView.showLoadingFor(owner);
		owner.loadChapters();
	}
}
