/*
 * Single-method callback; each call hands over one heading line together with the percent reached.
 */
package com.jaltelio.QDReader.paging.txt;

/**
 * Told how far ChapterAutoSplitTask has got: the heading line just found and the share of the
 * file scanned, in percent.
 */
public interface SplitProgressListener {
    void onProgress(String line, int percent);
}
