package com.jaltelio.QDReader.comic.ui;

/**
 * Notifies the host about the reader menu's visibility.
 */
public interface ReaderCallback {
	public void onMenuVisibilityChanged(boolean visible);
    public void onMenuHide();
	public void onMenuHidden();

}
