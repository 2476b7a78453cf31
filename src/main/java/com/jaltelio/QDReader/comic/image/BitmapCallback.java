/*
 * Single callback that hands a loaded bitmap to its receiver.
 */
package com.jaltelio.QDReader.comic.image;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
