/*
 * Receives each finished download task and whether it succeeded.
 */
package com.jaltelio.QDReader.service.download;

public interface DownloadListener {
    void onTaskComplete(FileDownloadTask task, boolean success);
}
