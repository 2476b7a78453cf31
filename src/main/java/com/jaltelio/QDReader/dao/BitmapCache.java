/*
 * Two-level bitmap cache keyed by string. A byte-bounded LRU cache holds strong references, and
 * BitmapLruCache.entryRemoved moves each bitmap it drops into a 40-entry map of soft references,
 * which the garbage collector may clear. getBitmap tries the strong cache first, then the soft
 * map, and prunes entries whose bitmap was collected. Each public method first creates the LRU
 * cache if needed.
 */
package com.jaltelio.QDReader.dao;

import android.graphics.Bitmap;

import com.jaltelio.QDReader.util.Logger;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

/**
 * 图片缓存 
 *
 */
public final class BitmapCache {

    /**
     * Every access locks the map itself, here and in BitmapLruCache, because in access order even
     * get reorders the entries.
     */
    private static final LinkedHashMap softRefs = new LruMap();	//软引用

	private static BitmapLruCache bitmapCache;

    static LinkedHashMap getSoftRefs() {
        return softRefs;
    }

    private static void initCache() {
    	if(bitmapCache==null){
	        // The byte budget is an int (the division runs first, so a heap over 2 GB does not wrap); 256 MB max memory gives
	        // about 32 MB.
	        int max = (int) (Runtime.getRuntime().maxMemory() / 8);	//缓存上限为最大内存的1/8
	    	bitmapCache = new BitmapLruCache(max);
    	}
    }

    /**
     * 获取缓存图片
     */
    public static Bitmap getBitmap(String key){
    	if(key==null) return null;
    	initCache();
    	
        Bitmap value = null;
		
		value=bitmapCache.get(key);
        Logger.debug("QDBitmapManager:getBitmap:"+key+"   "+value);

        if(value == null) {
            synchronized (BitmapCache.softRefs) {
                SoftReference<Bitmap> refer = (SoftReference<Bitmap>) BitmapCache.softRefs.get(key);
                if(refer != null) {
                	value = refer.get();
                	
                    if(value != null)
                        return value;
                    else
                        BitmapCache.softRefs.remove(key);
                }
            }
        }

        return value;
    }
	
	public static void removeBitmap(String key){
		initCache();
		Logger.debug("QDBitmapManager:removeBitmap:"+key);
		
		bitmapCache.remove(key);
		synchronized (BitmapCache.softRefs) {
			BitmapCache.softRefs.remove(key);
		}
	}
    
	public static void clear(){
		initCache();
		Logger.info("QDBitmapManager:clear");
		// evictAll fires entryRemoved for each entry, so cleared bitmaps move into the soft map
		// instead of vanishing.
		bitmapCache.evictAll();
	}
	
	/**
	 * 存图
	 */
	public static void addBitmap(String url,Bitmap value){
		if(url==null) return;
		initCache();

		// If the soft map still holds a live copy, getBitmap returns it and nothing is put, so
		// that copy is not moved back into the strong cache.
		if(BitmapCache.getBitmap(url) == null && value!=null) {      		//添加到缓存
            Logger.debug("QDBitmapManager:addBitmap:"+url+"   size:"+bitmapCache.size()+"   max:"+bitmapCache.maxSize());
			bitmapCache.put(url,value);
		}

		
	}	
	
}
