package com.jaltelio.QDReader.util;

import android.graphics.drawable.Drawable;

/** Told when DrawableLoader has fetched the image of a URL (null when it couldn't). */
public interface ImageLoadCallback {
	void onImageLoaded(Drawable drawable, String url);
}
