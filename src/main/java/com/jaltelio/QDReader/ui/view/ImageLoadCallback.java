package com.jaltelio.QDReader.ui.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.jaltelio.QDReader.Api.ImageLoadListener;
import com.jaltelio.QDReader.util.BackgroundHelper;

/** showbook中设置背景的callback */
final class ImageLoadCallback implements ImageLoadListener {
	final ShowBookHeaderView owner;

	ImageLoadCallback(ShowBookHeaderView showBookHeaderView) {
		this.owner = showBookHeaderView;
	}

	@Override
	public void onBitmapLoaded(View view, Bitmap bitmap) {
		ImageView aImage = (ImageView) view;
		aImage.setImageBitmap(bitmap);
		BackgroundHelper.applyBitmap(bitmap, owner.coverLayout, owner.handler,
				owner.bookInfoLayout, owner.book, owner.otherView, owner.titleBar, owner.backgroundView);
	}
}
