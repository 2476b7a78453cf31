/*
 * Blurs a bitmap, measures whether the blurred image is dark, and posts a SetBlurredBackgroundTask
 * to the Handler. That task receives the layout, the text views, the original bitmap, the blurred
 * copy and the dark flag.
 */
package com.jaltelio.QDReader.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class BlurBackgroundTask implements Runnable {
    private final Bitmap bitmap;
    private final Handler handler;
    private final RelativeLayout layout;
    private final TextView[] views;

    BlurBackgroundTask(Bitmap bmp, Handler handler, RelativeLayout layout, TextView[] views) {
        this.bitmap = bmp;
        this.handler = handler;
        this.layout = layout;
        this.views = views;
    }

    @Override
    public final void run() {
        // A null or recycled source ends the run with nothing posted.
        if (bitmap != null && !bitmap.isRecycled()) {
            Bitmap bmp = ImageHelper.fastBlur(bitmap);
            final float THRESHOLD = 130;
            boolean dark = false;
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            int[] pixels = new int[width * height];
            bmp.getPixels(pixels, 0, width, 0, 0, width, height);

            float r;
            float g;
            float b;
            float lum = 0;

            // average luminance of the processed bitmap
            for (int pixel : pixels) {
                // The masks drop alpha, so each pixel's weighted sum lies between 0 and 255.
                r = ((pixel & 0xff0000) >> 16);
                g = ((pixel & 0xff00) >> 8);
                b = pixel & 0xff;
                lum = lum + 0.299f * r + 0.587f * g + 0.114f * b;
            }

            // Dividing by width and then by height gives the mean. A uniform gray of 128 in every
            // channel averages 128, which is under the threshold of 130, so it counts as dark.
            lum /= width;
            lum /= height;

            if (lum < THRESHOLD) {
                dark = true;
            }

            handler.post(new SetBlurredBackgroundTask(this, layout, bitmap, handler, views, bmp, dark));
        }
    }
}
