/*
 * Sizes an image view to the loaded bitmap's aspect ratio: a null bitmap leaves the view
 * untouched; otherwise the view is shown, its height is recomputed from its current width, and the
 * bitmap is set.
 */
package com.jaltelio.QDReader.message;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.analytics.ImageLoadListener;

/**
 * 根据比例显示图
 *
 */
final class AspectRatioImageCallback implements ImageLoadListener {
	
	final MessageAdapter owner;
	AspectRatioImageCallback(MessageAdapter owner){
		this.owner = owner;
	}

	@Override
	public final void onImageLoaded(View view, Bitmap bitmap) {
		if (bitmap == null)
			return;
		view.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		// Content width is scaled by height over width, then vertical padding is added. For
		// example, width 420 with padding 10 on each side and a 800x400 bitmap gives 400*400/800 =
		// 200 plus padding, with integer truncation.
		params.height = (view.getWidth() - view.getPaddingLeft() - view
				.getPaddingRight())
				* bitmap.getHeight() / bitmap.getWidth()
				+ view.getPaddingTop() + view.getPaddingBottom();
		view.setLayoutParams(params);
		((ImageView) view).setImageBitmap(bitmap);
	}
}
