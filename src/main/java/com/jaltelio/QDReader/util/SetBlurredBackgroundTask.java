package com.jaltelio.QDReader.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Puts the blurred bitmap behind the layout, colours the texts over it (white on a dark image,
 * black on a light one) and registers it with ImageHelper so the screen's recycle frees it.
 */
final class SetBlurredBackgroundTask implements Runnable {
	private final RelativeLayout layout;
	private final TextView[] views;
	private final Bitmap blurred;
	private final boolean dark;

	SetBlurredBackgroundTask(BlurBackgroundTask owner, RelativeLayout layout, Bitmap original, Handler handler,
			TextView[] views, Bitmap blurred, boolean dark) {
		this.layout = layout;
		this.views = views;
		this.blurred = blurred;
		this.dark = dark;
	}

	@Override
	public void run() {
		layout.setBackgroundDrawable(new BitmapDrawable(layout.getResources(), blurred));
		for (TextView view : views) {
			view.setTextColor(dark ? 0xffffffff : 0xff000000);
		}
		ArrayList entries = (ArrayList) ImageHelper.getEntries().get(layout.getContext());
		if (entries == null) {
			entries = new ArrayList();
			ImageHelper.getEntries().put(layout.getContext(), entries);
		}
		entries.add(new BitmapEntry(blurred, views));
	}
}
