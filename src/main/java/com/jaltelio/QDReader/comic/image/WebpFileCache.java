/*
 * Process-wide holder of a context and a map of entries, created lazily by getInstance. init
 * records the context; clear records it again and empties the map.
 */
package com.jaltelio.QDReader.comic.image;

import android.content.Context;
import android.os.Environment;

import java.util.HashMap;

public class WebpFileCache {

    private static final String TAG = WebpFileCache.class.getSimpleName();
    /**
     * Resolved once when the class loads, as a folder under the external storage root.
     */
    public static final String CACHE_DIR = (new StringBuilder()).append(Environment.getExternalStorageDirectory().getPath()).append("/Comic/webp").toString();

    private Context context;
    private static WebpFileCache instance;
    private HashMap cacheMap = new HashMap();

    private WebpFileCache() {

    }

    public static WebpFileCache getInstance() {
        if (instance == null) {
            instance = new WebpFileCache();
        }
        return instance;
    }

    public final void init(Context context) {
        this.context = context;
    }

    /**
     * Forgets the cached entries when a reader lets go of its pages.
     */
    public final void clear(Context context) {
        this.context = context;
        cacheMap.clear();
    }

}
