/*
 * Handler that passes the Bitmap carried in a message's obj, possibly null, to an ImageCallback
 * along with the ImageView fixed at construction. It runs on the Looper of the thread that created
 * it, and a non-Bitmap obj makes the cast throw.
 */
package com.jaltelio.QDReader.comic.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ImageLoadHandler extends Handler {

    private final ImageView imageView;
    private final ImageCallback callback;
    final ComicImageLoader loader;

    ImageLoadHandler(ComicImageLoader loader, ImageCallback callback, ImageView imageView) {
        this.loader = loader;
        this.callback = callback;
        this.imageView = imageView;
    }

    @Override
    public final void handleMessage(Message msg) {
        callback.onImageLoaded(imageView, (Bitmap) msg.obj);
    }

}
