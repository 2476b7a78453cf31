/*
 * Frees a bitmap's pixel memory and ignores null; the bitmap is unusable afterwards.
 */
package com.jaltelio.QDReader.comic.image;

import android.graphics.Bitmap;

public final class BitmapRecycler {
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
