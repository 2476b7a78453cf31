/*
 * A hit in ImageLoader's soft-reference cache is returned at once. A miss starts a thread that
 * fetches the bytes through HttpHelper, decodes them sampled toward width by height, stores the
 * bitmap in ImageLoader's cache and posts the callback to the main looper. The loading set, shared
 * with those threads, allows one download per URL.
 */
package com.jaltelio.QDReader.analytics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;

/**
 * Gives images by URL for a list of cells of one size: a hit comes from the shared memory cache of
 * ImageLoader; a miss starts one download, decoded near the cell size, and the callback is told on
 * the main thread once the image is in the cache.
 */
public final class ImageCache {
	/** Told on the main thread when an image asked for has been loaded. */
	public interface Callback {
		void onImageLoaded(String url, Bitmap bitmap);
	}

	private final Context context;
	private final Callback callback;
	private final int width;
	private final int height;
	/**
	 * Built on the main looper, so callbacks arrive on the UI thread whichever thread built the
	 * cache.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * URLs with a download in flight, guarded by their own monitor because getBitmap and the
	 * loader threads both change them.
	 */
	private final HashSet<String> loading = new HashSet<String>();

	public ImageCache(Context context, Callback callback, int width, int height) {
		this.context = context;
		this.callback = callback;
		this.width = width;
		this.height = height;
	}

	/** The cached image, or null while it is being loaded (the callback follows). */
	public final Bitmap getBitmap(final String url) {
		Bitmap bitmap = ImageLoader.getCachedBitmap(url);
		if (bitmap != null || url == null) {
			return bitmap;
		}
		synchronized (loading) {
			// A second request for a URL already loading returns null without another thread and
			// hears through the same callback.
			if (!loading.add(url)) {
				return null;
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = decode(HttpHelper.getBytes(context, url));
				synchronized (loading) {
					// Removed before the null check, so after a failed download the next getBitmap
					// call tries again.
					loading.remove(url);
				}
				if (loaded == null) {
					return;
				}
				ImageLoader.cacheBitmap(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.onImageLoaded(url, loaded);
						}
					}
				});
			}
		}).start();
		return null;
	}

	private Bitmap decode(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		int sample = 1;
		// Doubles the sample while one more halving still leaves both sides at least the cell
		// size. For 1000x800 into 200x200: 500x400 fits (2), 250x200 fits (4), 125x100 does not,
		// so sample 4 decodes 250x200. A width or height of 0 keeps the full size.
		while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
				&& options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}
}
