/*
 * Notified when list scrolling starts by touch and when it goes idle.
 */
package com.jaltelio.QDReader.ui.view;

public interface ScrollStateListener {
	void onScrollIdle();

	void onScrollStarted();
}
