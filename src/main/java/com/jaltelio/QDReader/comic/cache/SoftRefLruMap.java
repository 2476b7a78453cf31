/*
 * Caps the soft-reference tier: access ordering plus the size check drops the least recently read
 * or written entry once a 41st arrives.
 */
package com.jaltelio.QDReader.comic.cache;

import android.util.Log;

import java.util.LinkedHashMap;

final class SoftRefLruMap extends LinkedHashMap {

    SoftRefLruMap() {
        super(40, 0.75F, true);
    }
    @Override
    protected final boolean removeEldestEntry(java.util.Map.Entry entry) {
        if(size() > 40) {
            Log.d(BitmapCache.getTag(), "Soft Reference limit , purge one");
            return true;
        } else {
            return false;
        }
    }
}
