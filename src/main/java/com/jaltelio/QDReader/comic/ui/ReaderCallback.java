package com.jaltelio.QDReader.comic.ui;

/**
 * Notifies the host about the reader menu's visibility and the pages the reader turns.
 */
public interface ReaderCallback {
	public void onMenuVisibilityChanged(boolean visible);
    public void onMenuHide();
	public void onMenuHidden();

	/** A drag ended past the turning point: true turns to the next page, false to the previous. */
	public void onPageTurn(boolean next);
	public void onPrevPage();
	public void onNextPage();

}
