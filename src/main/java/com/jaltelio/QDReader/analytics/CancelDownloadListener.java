/*
 * Click listener that passes the updater it was built with to AppUpdater.cancelDownload and keeps
 * no other state.
 */
package com.jaltelio.QDReader.analytics;

import android.view.View;

/** Cancel of the update download dialog: the download stops and the dialog closes. */
final class CancelDownloadListener implements View.OnClickListener {
	final AppUpdater updater;

	CancelDownloadListener(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public final void onClick(View view) {
		AppUpdater.cancelDownload(updater);
	}
}
