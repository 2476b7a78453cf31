/*
 * Each PageBlock owns its own ImageLoader, but the memory cache behind it is shared by all.
 * loadImage passes a listener, so ImageLoader hands the bitmap to roundCorners instead of setting
 * it directly.
 */
package com.jaltelio.QDReader.analytics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

/**
 * Loads pictures (avatars, covers) into views with rounded corners, through ImageLoader and its
 * cache.
 */
public final class PageBlock {
	private final ImageLoader loader;

	public PageBlock(Context context) {
		this.loader = new ImageLoader(context);
	}

	/** Shows the picture of the URL in the view, its corners rounded by the radius (pixels). */
	public final void loadImage(String url, ImageView view, final float radius) {
		loader.load(url, view, null, new ImageLoadListener() {
			public void onImageLoaded(View target, Bitmap bitmap) {
				// When the image cannot be had, the listener gets null and the view is left
				// unchanged rather than set to ImageLoader's empty image.
				if (bitmap != null) {
					((ImageView) target).setImageBitmap(roundCorners(null, bitmap, radius));
				}
			}
		});
	}

	/** Shows the picture of the URL in the view, corners square. */
	public final void loadImage(String url, ImageView view) {
		loadImage(url, view, 0f);
	}

	/** Shows the book's cover in the view. */
	public final void loadBookCover(int bookId, ImageView view) {
		loadImage(com.jaltelio.QDReader.util.ApiUrls.BOOK_COVER_URL + "bookid=" + bookId, view, 0f);
	}

	/**
	 * A copy of the bitmap with rounded corners; null stays null. The path names the picture's
	 * file and is kept for the callers that pass it.
	 */
	public static Bitmap roundCorners(String path, Bitmap bitmap, float radius) {
		if (bitmap == null) return null;
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Draws an opaque rounded mask first. SRC_IN then keeps the bitmap's pixels only inside
		// the mask, leaving the corners transparent; a radius of 0 gives a plain square copy.
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
