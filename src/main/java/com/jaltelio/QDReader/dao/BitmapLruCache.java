/*
 * LRU cache for bitmaps whose size is counted in bytes as row bytes times height, so 100 rows of
 * 400 bytes cost 40000. Whenever an entry leaves, whether by eviction, removal or replacement, a
 * bitmap that is not recycled goes to BitmapCache's soft-reference map.
 */
package com.jaltelio.QDReader.dao;

import android.graphics.Bitmap;

import com.jaltelio.QDReader.util.Logger;

import java.lang.ref.SoftReference;

final class BitmapLruCache extends android.support.v4.util.LruCache<String,Bitmap>{

	BitmapLruCache(int max) {
		super(max);
	}
	
    @Override
    protected final int sizeOf(String key, Bitmap value) {
        return (value.getRowBytes() * value.getHeight());     
    }	
    
    @Override
    protected final void entryRemoved(boolean evicted, String key, Bitmap oldValue,
            Bitmap newValue) {
    	
        super.entryRemoved(evicted, key, oldValue, newValue);
        if(oldValue!=null && !oldValue.isRecycled()){
            // This put takes the same lock that getBitmap takes on the same map.
            synchronized (BitmapCache.getSoftRefs()) {
                BitmapCache.getSoftRefs().put(key, new SoftReference<Bitmap>(oldValue));
            }
            Logger.info("QDBitmapManager:entryRemoved:"+key);
        }
    }    
	
}
