/*
 * Keeps decoded bitmaps in two tiers keyed by picture key: a byte-bounded LRU of strong
 * references, and a 40-entry access-ordered map of soft references that receives whatever the LRU
 * drops. putBitmap writes only the strong tier. getBitmap reads the strong tier first, then the
 * soft tier, pruning soft entries whose bitmap the collector has cleared.
 */
package com.jaltelio.QDReader.comic.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

public class BitmapCache {

    private static final String TAG = com.jaltelio.QDReader.comic.cache.BitmapCache.class.getSimpleName();
    private static volatile BitmapCache instance;
    private static int cacheSize = 0x400000;
    private static final LruCache hardCache;
    private static final LinkedHashMap softCache;

    static String getTag() {
        return TAG;
    }

    static {
        // This overwrites the 0x400000 initializer, which runs first. With a 256 MB heap the
        // budget is 33554432, counted in bytes because HardLruCache sizes each bitmap as row bytes
        // times height.
        cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        hardCache = new HardLruCache(cacheSize);
        softCache = new SoftRefLruMap();
    }

    public synchronized static BitmapCache getInstance() {
        if (instance == null)
            instance = new BitmapCache();
        return instance;
    }

    static LinkedHashMap getSoftCache() {
        return softCache;
    }

    public static boolean putBitmap(String picKey, Bitmap bitmap) {
        boolean ret;
        // A null bitmap is refused with false, since LruCache rejects null values.
        if (bitmap != null) {
            // Holding hardCache here makes the eviction callback, which locks softCache, nest the
            // soft lock inside the hard one; getBitmap releases hardCache before it takes
            // softCache.
            synchronized (hardCache) {
                hardCache.put(picKey, bitmap);
            }
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    // looks in the hard cache first, then in the soft-reference cache
    public static Bitmap getBitmap(String picKey) {
        Bitmap bitmap;
        synchronized (hardCache) {
            bitmap = (Bitmap) hardCache.get(picKey);
            if (bitmap != null) {
                return bitmap;
            }
        }
        synchronized (softCache) {
            SoftReference softReference = (SoftReference) softCache.get(picKey);
            if (softReference != null) {
                bitmap = (Bitmap) softReference.get();
                if (bitmap != null) {
                    return bitmap;
                } else {
                    Log.d(TAG, "soft reference \u5DF2\u7ECF\u88AB\u56DE\u6536");
                    softCache.remove(picKey);
                }
            }
            bitmap = null;
        }
        return bitmap;
    }
}
