/*
 * Pairs one grid cell's ImageView with the EmojiGridAdapter passed in at construction.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;

final class ImageHolder {
	final EmojiGridAdapter	 owner;
	ImageView	 image;

	ImageHolder(EmojiGridAdapter owner) {
		this.owner = owner;
	}
}
