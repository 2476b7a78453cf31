/*
 * One-method callback through which the update check reports its outcome as an int code.
 */
package com.jaltelio.QDReader.analytics;

/**
 * Told how the update check went: 0 no update (or the check failed on the network), -1 offline
 * with nothing downloaded, -2 the package could not be downloaded.
 */
public interface DownloadCallback {
	void onStateChanged(int state);
}
