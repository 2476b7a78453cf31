/*
 * Handles a finished image load by showing the bitmap in the loaded view. It then passes the same
 * bitmap to ImageHelper.blurInBackground together with the header view's cover layout, handler and
 * text views.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.jaltelio.QDReader.analytics.ImageLoadListener;
import com.jaltelio.QDReader.util.ImageHelper;

/** showbook中设置背景的callback */
final class ImageLoadCallback implements ImageLoadListener {
	final ShowBookHeaderView owner;

	ImageLoadCallback(ShowBookHeaderView showBookHeaderView) {
		this.owner = showBookHeaderView;
	}

	@Override
	public void onImageLoaded(View view, Bitmap bitmap) {
		// The loaded view must be an ImageView, or this cast throws ClassCastException.
		ImageView aImage = (ImageView) view;
		aImage.setImageBitmap(bitmap);
		ImageHelper.blurInBackground(bitmap, owner.coverLayout, owner.handler,
				owner.bookNameView, owner.authorView, owner.otherView, owner.fromView, owner.categoryView);
	}
}
