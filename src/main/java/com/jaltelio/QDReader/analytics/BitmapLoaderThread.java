/*
 * Background loop of the bitmap loader. While the owning BitmapLoader reports running, it takes
 * entries from the front of that loader's shared queue. For each entry it downloads the bytes for
 * the entry's key, decodes them at a reduced sample size and stores the bitmap in the entry. It
 * then posts the entry to the loader's handler and adds the bitmap to the cache. When the queue is
 * empty it waits on its own monitor, so whoever queues work or stops the loader must call notify
 * on this thread object.
 */
package com.jaltelio.QDReader.analytics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.jaltelio.QDReader.util.HttpUtil;

import org.apache.http.util.EntityUtils;

/**
 * Worker that drains the queue of the listener, downloading and downsampling each image, then
 * sleeps until notified.
 */
final class BitmapLoaderThread extends Thread {
    /**
     * The running flag, queue and handler are read from this loader through static accessors of
     * BitmapLoader.
     */
    final BitmapLoader listener;
    /**
     * Target size of the decoded image. Both values must be above zero, because a zero divisor
     * below throws and that item is logged and dropped.
     */
    private final int width;
    private final int height;

    BitmapLoaderThread(BitmapLoader loader, int width, int height) {
        super();
        listener = loader;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        while (BitmapLoader.isRunning(listener)) {
            while (BitmapLoader.isRunning(listener) && !BitmapLoader.getQueue(listener).isEmpty()) {
                try {
                    // Any failure for one item is logged and the loop moves to the next; the item
                    // is already removed and is not retried.
                    BitmapCacheEntry touch = (BitmapCacheEntry) BitmapLoader.getQueue(listener).remove(0);
                    // The entry's key serves as the url to fetch, and the same key is used for the
                    // cache below.
                    byte[] data = EntityUtils.toByteArray(HttpUtil.fetchEntity(BitmapCacheEntry.getKey(touch)));
                    int scaleW = width;
                    int scaleH = height;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // First pass reads only the dimensions so the sample size can be chosen before
                    // allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    // Integer division; an image smaller than the target gives 0, which the
                    // decoder treats like 1, so no upscaling happens.
                    int sampleSizeW = options.outWidth / scaleW;
                    int sampleSizeH = options.outHeight / scaleH;
                    // Takes the larger ratio so both sides fit, e.g. 800x600 into 200x300 gives
                    // max(4, 2) = 4.
                    if (sampleSizeW > sampleSizeH) {
                        sampleSizeH = sampleSizeW;
                    }
                    options.inSampleSize = sampleSizeH;
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    BitmapCacheEntry.setBitmap(touch, bitmap);
                    // The decoded item goes to the handler of the listener with what 0 for the
                    // main thread to pick up.
                    Message.obtain(BitmapLoader.getHandler(listener), 0, touch).sendToTarget();
                    // Caching comes after the message is sent, so the main thread may receive the
                    // entry before the cache holds its bitmap.
                    BitmapLoader.cacheBitmap(BitmapCacheEntry.getKey(touch), BitmapCacheEntry.getBitmap(touch));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Checked again so a stop during the drain ends the thread instead of waiting.
            if (!BitmapLoader.isRunning(listener)) {
                return;
            }
            // Wakes only on notify on this object; a producer must notify after queuing or setting
            // not-running, or the thread sleeps forever.
            synchronized (this) {
                try {
                    // Waits only if the loader is still running and the queue is still empty at
                    // this point; otherwise the outer loop drains again.
                    if (BitmapLoader.isRunning(listener) && BitmapLoader.getQueue(listener).isEmpty()) {
                        wait();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
