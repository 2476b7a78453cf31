/*
 * Three one-int notifications a reader host implements; ReaderHelper keeps one such callback and
 * release() drops it.
 */
package com.jaltelio.QDReader.ui.chapter;

/**
 * What the text reader's host (TextReadActivity) is told while chapters load: a loading state, a
 * chapter loaded (with its progress, 0 for none) and a change of page mode.
 */
public interface ReaderCallback {
	void onLoadingState(int state);

	void onChapterLoaded(int progress);

	void onPageChanged(int pageMode);
}
