/*
 * The static cache and failed set are shared by every instance. load tries the cache, then the
 * failed set, and otherwise builds a BitmapLoadTask with the view, folder, file name and listener.
 * It sets a PlaceholderDrawable pointing at that task, then executes it. getBitmapTask finds the
 * task again from the view, and loadBitmap is the work the task does off the UI thread.
 */
package com.jaltelio.QDReader.analytics;

import com.jaltelio.QDReader.util.ApiUrls;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.jaltelio.QDReader_C90.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Loads images from their URL into views off the UI thread (a BitmapLoadTask per view), with a
 * process-wide memory cache and, when given a folder and a file name, a copy on the card that
 * later loads read first. While loading, the view shows a placeholder that ties it to its task, so
 * a recycled view only takes the image it asked for last.
 */
public final class ImageLoader {
	/**
	 * Soft references let the garbage collector drop cached bitmaps when memory runs low, so
	 * getCachedBitmap can return null for a URL that was cached before.
	 */
	private static final Map<String, SoftReference<Bitmap>> cache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	/** The addresses whose load failed or was cancelled: a later load shows the empty image at once. */
	private static final Set<String> failed = Collections.synchronizedSet(new HashSet<String>());

	final Context context;
	/** What a view shows when its image can't be had: 0 the default cover, -1 nothing, else a drawable id. */
	public int emptyImageResId = 0;
	/**
	 * Starts as CORRECT and is read by other classes only through the static getLoadState.
	 */
	private ImageLoadState loadState = ImageLoadState.CORRECT;

	public ImageLoader(Context context) {
		this.context = context;
	}

	static ImageLoadState getLoadState(ImageLoader loader) {
		return loader.loadState;
	}

	/**
	 * A null bitmap marks the URL failed instead, so later load calls show the empty image without
	 * another download.
	 */
	public static void cacheBitmap(String url, Bitmap bitmap) {
		if (url != null && bitmap != null) {
			cache.put(url, new SoftReference<Bitmap>(bitmap));
		} else if (url != null) {
			failed.add(url);
		}
	}

	public static Bitmap getCachedBitmap(String url) {
		if (url == null) return null;
		SoftReference<Bitmap> ref = cache.get(url);
		return ref == null ? null : ref.get();
	}

	/** The task now loading into the view, found through its placeholder; null if none. */
	static BitmapLoadTask getBitmapTask(View view) {
		if (view instanceof ImageView) {
			Drawable drawable = ((ImageView) view).getDrawable();
			if (drawable instanceof PlaceholderDrawable) {
				return ((PlaceholderDrawable) drawable).getTarget();
			}
		}
		return null;
	}

	/** Scales the bitmap to the width given in the view's Integer tag, keeping its proportions. */
	static Bitmap processBitmap(String url, Bitmap bitmap, Integer width) {
		if (bitmap == null || width == null || width.intValue() <= 0 || bitmap.getWidth() == 0) {
			return bitmap;
		}
		// The height follows the ratio in integer arithmetic: 300x450 at width 100 gives
		// 450*100/300 = 150. It is at least 1, so a very wide image never gets height 0.
		int height = Math.max(1, bitmap.getHeight() * width.intValue() / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, width.intValue(), height, true);
	}

	/**
	 * Runs on the loading thread: the copy on the card when there is one, else the download (saved
	 * to the card when a folder and file name are given). Null when neither can be had.
	 */
	final Bitmap loadBitmap(String url, String directory, String fileName) {
		// The disk copy needs both a folder and a file name; with either missing, the image is
		// only downloaded and never saved.
		File file = directory == null || fileName == null ? null : new File(directory, fileName);
		if (file != null && file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			// A card copy that fails to decode falls through to a fresh download, which is then
			// written over it.
			if (bitmap != null) return bitmap;
		}
		if (url == null || url.length() == 0) return null;
		byte[] bytes = HttpHelper.getBytes(context, url);
		if (bytes == null || bytes.length == 0) return null;
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		if (bitmap != null && file != null) {
			try {
				// mkdirs creates missing folders. A write failure is only logged, and the decoded
				// bitmap is still returned.
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				out.write(bytes);
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	public final void loadImage(String url, ImageView view) {
		load(url, view, null, null);
	}

	/**
	 * Same as loadImage: no disk copy and no listener.
	 */
	public final void load(String url, ImageView view) {
		load(url, view, null, null);
	}

	/** A book's cover from the server's cover address, by its id. */
	public final void loadCover(int bookId, ImageView view) {
		load(ApiUrls.BOOK_COVER_URL + "bookid=" + bookId, view);
	}

	/** As loadCover, kept on disk at filePath too. */
	public final void loadCover(int bookId, ImageView view, String filePath) {
		load(ApiUrls.BOOK_COVER_URL + "bookid=" + bookId, view, filePath, null);
	}

	/**
	 * Shows the image of the URL in the view: at once from the memory cache (the empty image for an
	 * address that failed), else through a new loading task (the listener, if given, then shows it instead).
	 */
	public final void load(String url, ImageView view, String filePath, ImageLoadListener listener) {
		// A null url misses the cache and the failed set, so it gets a task whose load can only
		// come from a card copy.
		if (view == null) return;
		Bitmap cached = getCachedBitmap(url);
		if (cached != null) {
			if (listener != null) listener.onImageLoaded(view, cached);
			else view.setImageBitmap(cached);
			return;
		}
		if (failed.contains(url)) { // BitmapLoadTask's empty image
			if (listener != null) listener.onImageLoaded(view, null);
			else if (emptyImageResId != -1) view.setImageResource(emptyImageResId <= 0 ? R.drawable.defaultcover : emptyImageResId);
			return;
		}
		String directory = null;
		String fileName = null;
		// Splits the path, e.g. "/sdcard/covers/12.jpg" into "/sdcard/covers" and "12.jpg";
		// loadBitmap joins them again.
		if (filePath != null) {
			File file = new File(filePath);
			directory = file.getParent();
			fileName = file.getName();
		}
		BitmapLoadTask task = new BitmapLoadTask(this, view, directory, fileName, listener);
		// Set before execute, so the view already points at this task by the time the task can
		// finish.
		view.setImageDrawable(new PlaceholderDrawable(task));
		task.execute(url);
	}
}
