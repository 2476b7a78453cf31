/*
 * Receives a loaded cover image, shows it in the target view, then hands the bitmap to
 * ImageHelper.blurInBackground together with a layout, three text views and the host's handler.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ImageLoadListener;
import com.jaltelio.QDReader.util.ImageHelper;

final class CoverLoadListener implements ImageLoadListener
{
	final BookStoreRecommendView host;
	private final RelativeLayout layout;
	private final TextView titleView;
	private final TextView authorView;
	private final TextView countView;

	CoverLoadListener(BookStoreRecommendView bookstorerecommendview, RelativeLayout relativelayout, TextView textview, TextView textview1, TextView textview2)
	{
		host = bookstorerecommendview;
		layout = relativelayout;
		titleView = textview;
		authorView = textview1;
		countView = textview2;
	}

	@Override
	public final void onImageLoaded(View paramView, Bitmap paramBitmap)
	{
		((ImageView)paramView).setImageBitmap(paramBitmap);
		// The earlier cast requires the loaded view to be an ImageView, and host.handler is read
		// at each load rather than stored here.
		ImageHelper.blurInBackground(paramBitmap, layout, host.handler, titleView, authorView, countView);
	}
}
