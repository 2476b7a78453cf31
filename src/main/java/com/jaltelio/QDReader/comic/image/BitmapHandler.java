/*
 * A Handler that passes the Bitmap carried in a message's obj to its BitmapCallback, on the thread
 * whose Looper the handler was created on.
 */
package com.jaltelio.QDReader.comic.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class BitmapHandler extends Handler {
    final ComicImageLoader loader;
    private final BitmapCallback callback;
    private final String picName;
    BitmapHandler(ComicImageLoader loader,BitmapCallback callback,String picName){
        this.loader = loader;
        this.callback = callback;
        this.picName = picName;
    }
    public final void handleMessage(Message msg) {
        callback.onBitmapLoaded((Bitmap) msg.obj);
    }
}
