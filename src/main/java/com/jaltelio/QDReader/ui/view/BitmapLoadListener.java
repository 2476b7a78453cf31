/*
 * Puts a loaded bitmap into the target ImageView, then passes it to ImageHelper.blurInBackground.
 * The root layout, the channel view's handler and the title, author and price views go along with
 * it.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ImageLoadListener;
import com.jaltelio.QDReader.util.ImageHelper;

final class BitmapLoadListener implements ImageLoadListener {

	BitmapLoadListener(BookStoreChannelView context, RelativeLayout rl, TextView t1, TextView t2, TextView t3) {
		host = context;
		rootLayout = rl;
		titleView = t1;
		authorView = t2;
		priceView = t3;
	}

	@Override
	public final void onImageLoaded(View view, Bitmap bitmap) {
		((ImageView)view).setImageBitmap(bitmap);
		ImageHelper.blurInBackground(bitmap, rootLayout, host.handler, titleView, authorView, priceView);
	}

	final BookStoreChannelView host;
	private final TextView titleView;
	private final TextView authorView;
	private final RelativeLayout rootLayout;
	private final TextView priceView;

}
