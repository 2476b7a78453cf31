/*
 * Callback interface: onDownloadSuccess receives the finished DownloadTask, while onDownloadFailed
 * carries no detail about the cause.
 */
package com.jaltelio.QDReader.Game.service;

import com.jaltelio.QDReader.Game.DownloadTask;

/**
 * The screen that follows the game download in progress: told when a package has been
 * downloaded, or when the download failed or was given up.
 */
public interface DownloadListener {
	void onDownloadSuccess(DownloadTask item);

	void onDownloadFailed();
}
