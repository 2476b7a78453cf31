package com.jaltelio.QDReader.comic.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.lang.ref.SoftReference;

/**
 * Sizes entries in bytes, so maxSize is a byte budget.
 */
final class HardLruCache extends LruCache {

    HardLruCache(int maxSize) {
        super(maxSize);
    }

    // size of a cached bitmap in bytes
    @Override
    protected final int sizeOf(Object key, Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        // Example: a 1080-pixel-wide ARGB_8888 page 1920 tall counts 4320 × 1920 = 8,294,400
        // bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    // entries leaving the hard cache move to the soft-reference cache
    @Override
    protected final void entryRemoved(boolean evicted, Object obj, Object obj1, Object obj2) {
        String picKey = (String) obj;
        Bitmap bitmap = (Bitmap) obj1;
        Log.d(BitmapCache.getTag(), "hard cache is full , push to soft cache");
        // Locks softCache, as BitmapCache.getBitmap does.
        synchronized (BitmapCache.getSoftCache()) {
            BitmapCache.getSoftCache().put(picKey, new SoftReference(bitmap));
        }
    }
}
