package com.jaltelio.QDReader.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import com.jaltelio.QDReader.dao.BitmapCache;

/**
 * Fetches one image off the main thread through DrawableLoader's disk cache, keeps it in the
 * memory cache and hands the drawable (or null) to the handler.
 */
final class ImageDownloadThread extends Thread {
	private final DrawableLoader loader;
	private final String url;
	private final Handler handler;

	ImageDownloadThread(DrawableLoader loader, String url, Handler handler) {
		this.loader = loader;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		Bitmap bitmap = loader.downloadBitmap(url);
		if (bitmap != null) {
			BitmapCache.addBitmap(url, bitmap);
		}
		handler.sendMessage(handler.obtainMessage(0, bitmap == null ? null : new BitmapDrawable(bitmap)));
	}
}
