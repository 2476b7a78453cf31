/*
 * Image load states; BitmapLoadTask displays results whenever the loader's state is not CORRECT.
 */
package com.jaltelio.QDReader.analytics;

public enum ImageLoadState {
	NO_ASYNC_TASK, NO_DOWNLOADED_DRAWABLE, CORRECT
}
