/*
 * Image loader callback that looks up the gallery child tagged with the loaded image's URL and
 * sets the bitmap on it.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jaltelio.QDReader.analytics.ImageCache;

final class TagImageLoadCallback
  implements ImageCache.Callback
{
  final ShowComicDetailView owner;

  TagImageLoadCallback(ShowComicDetailView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onImageLoaded(String imageUrl, Bitmap bitmap) {
    ImageView localImg = (ImageView)this.owner.gallery.findViewWithTag(imageUrl);

    // Skips the update when no gallery view currently carries this URL as its tag or the bitmap is
    // null.
    if ((localImg != null) && (bitmap != null))
      localImg.setImageBitmap(bitmap);
  }
}
