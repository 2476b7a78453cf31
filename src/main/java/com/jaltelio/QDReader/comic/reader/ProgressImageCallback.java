/*
 * Shows a decoded bitmap in one pager page's PhotoView and hides that page's progress bar, with
 * both views fixed at construction.
 */
package com.jaltelio.QDReader.comic.reader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.jaltelio.QDReader.comic.image.BitmapCallback;
import com.jaltelio.QDReader.comic.ui.view.photoview.PhotoView;

final class ProgressImageCallback implements BitmapCallback
{

	private final ProgressBar progressBar;
	private final PhotoView image;
	final ComicPagerAdapter adapter;

	ProgressImageCallback(ComicPagerAdapter comicpageradapter, PhotoView photoview, ProgressBar progressbar)
	{
		adapter = comicpageradapter;
		image = photoview;
		progressBar = progressbar;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap)
	{
		image.setImageBitmap(bitmap);
		// INVISIBLE rather than GONE keeps the bar's space in the layout, so the page does not
		// shift.
		progressBar.setVisibility(View.INVISIBLE);
	}
}
