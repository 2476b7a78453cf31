/*
 * Lets a caller of ImageLoader.load replace the default setImageBitmap, for example to change the
 * bitmap before it is shown.
 */
package com.jaltelio.QDReader.analytics;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Takes over showing a loaded image: called on the UI thread with the view and the bitmap, or
 * with null when the image could not be had.
 */
public interface ImageLoadListener {
	void onImageLoaded(View view, Bitmap bitmap);
}
