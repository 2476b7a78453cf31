/*
 * Callback of the bitmap loader, which gets the url and decoded Bitmap of one finished download.
 */
package com.jaltelio.QDReader.analytics;

import android.graphics.Bitmap;

/**
 * Told on the main thread when BitmapLoader has downloaded and decoded the image of a url.
 */
public interface BitmapCallback {
    void onBitmapLoaded(String url, Bitmap bitmap);
}
