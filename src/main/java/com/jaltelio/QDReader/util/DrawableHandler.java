/*
 * Passes the Drawable carried in a message's obj to the stored callback, together with the URL
 * fixed at construction. The handler uses the looper of the thread that created it.
 */
package com.jaltelio.QDReader.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class DrawableHandler extends Handler
{

    final DrawableLoader loader;
    private final ImageLoadCallback callback;
    private final String url;

    DrawableHandler(DrawableLoader drawableloader1, ImageLoadCallback callback1, String s)
    {
        loader = drawableloader1;
        callback = callback1;
        url = s;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // The cast accepts a null obj, so the callback can receive a null Drawable.
        Drawable drawable = (Drawable)message.obj;
        callback.onImageLoaded(drawable, url);
    }
}
