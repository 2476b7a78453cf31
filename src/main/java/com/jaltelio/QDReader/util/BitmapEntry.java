package com.jaltelio.QDReader.util;

import android.graphics.Bitmap;
import android.widget.TextView;

// A blurred background bitmap and the texts drawn over it (see ImageHelper.recycle).
final class BitmapEntry {
	final Bitmap bitmap;
	final TextView[] views;

	BitmapEntry(Bitmap bitmap, TextView[] views) {
		this.bitmap = bitmap;
		this.views = views;
	}
}
