/*
 * Delivers each loaded bitmap to the BitmapCallback on the handler's thread, taking the key and
 * bitmap out of the BitmapCacheEntry carried in the message.
 */
package com.jaltelio.QDReader.analytics;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class BitmapHandler extends Handler {
    private final BitmapCallback callback;
    final BitmapLoader loader;

    BitmapHandler(BitmapLoader loader, BitmapCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public final void handleMessage(Message msg) {
        BitmapCacheEntry entry = (BitmapCacheEntry) msg.obj;
        String url = BitmapCacheEntry.getKey(entry);
        Bitmap bitmap = BitmapCacheEntry.getBitmap(entry);
        callback.onBitmapLoaded(url, bitmap);
    }
}
