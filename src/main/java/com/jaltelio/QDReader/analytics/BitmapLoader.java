/*
 * Returns bitmaps from BitmapCache at once and queues cache misses as BitmapCacheEntry objects for
 * a BitmapLoaderThread started in the constructor. That thread is given the width and height. The
 * static accessors expose the queue, the running flag and the BitmapHandler within the package,
 * and the handler passes results to the callback.
 */
package com.jaltelio.QDReader.analytics;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.jaltelio.QDReader.dao.BitmapCache;

import java.util.ArrayList;

public final class BitmapLoader {
    Context context;
    private Thread thread;
    private Handler handler;
    private int width;
    private int height;
    private boolean running;
    private ArrayList queue;

    public BitmapLoader(Context context, BitmapCallback callback, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.queue = new ArrayList();
        this.handler = new BitmapHandler(this, callback);
        this.running = true;
        this.thread = new BitmapLoaderThread(this, width, height);
        this.thread.start();
    }

    public final Bitmap getBitmap(String url) {
        // On a miss this returns null. The request is queued only if no equal entry is already
        // waiting, and the loader thread is woken through notify on the thread object.
        Bitmap bitmap = BitmapCache.getBitmap(url);
        BitmapCacheEntry entry = null;
        if (bitmap == null) {
            entry = new BitmapCacheEntry(this, (byte) 0);
            BitmapCacheEntry.setKey(entry, url);

            if (!queue.contains(entry)) {
                queue.add(entry);
                synchronized (this.thread) {
                    this.thread.notify();
                }
            }
        } else {
            return bitmap;
        }
        return null;
    }

    public static void cacheBitmap(String url, Bitmap bitmap) {
        // An existing bitmap for the url is never replaced.
        if (BitmapCache.getBitmap(url) == null) {
            BitmapCache.addBitmap(url, bitmap);
        }
    }

    static boolean isRunning(BitmapLoader loader) {
        return loader.running;
    }

    static ArrayList getQueue(BitmapLoader loader) {
        return loader.queue;
    }

    static Handler getHandler(BitmapLoader loader) {
        return loader.handler;
    }
}
