/*
 * Per-row holder for the gallery's image view, reached through static accessors by GalleryAdapter,
 * which stores it as the row view's tag.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;

final class GalleryViewHolder
{
	final GalleryAdapter adapter;
	private ImageView imageView;

	GalleryViewHolder(GalleryAdapter gallery)
	{
		adapter = gallery;
	}

	static ImageView getImageView(GalleryViewHolder gallery)
	{
		return gallery.imageView;
	}

	static void setImageView(GalleryViewHolder gallery, ImageView imageview)
	{
		gallery.imageView = imageview;
	}
}
