/*
 * Callback that receives a loaded bitmap together with the ImageView it targets.
 */
package com.jaltelio.QDReader.comic.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 获得bmp的回调接口
 */
public interface ImageCallback {
    public void onImageLoaded(ImageView imageView, Bitmap bitmap);
}
