package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;

final class ImageHolder {
	final ImageAdapter	 owner;
	ImageView	 image;

	/**
	 * The owning adapter is fixed at construction, while the image view is assigned later.
	 */
	ImageHolder(ImageAdapter owner) {
		this.owner = owner;
	}
}
