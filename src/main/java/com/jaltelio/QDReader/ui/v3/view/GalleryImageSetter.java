/*
 * Runs on the UI thread and sets the fragment's point image to a bitmap from createDotsBitmap,
 * built from a fixed 25, the imageData length and the selected position. imageData is read when
 * this runs, not when the selection happened.
 */
package com.jaltelio.QDReader.ui.v3.view;

final class GalleryImageSetter
    implements Runnable
{
    final GalleryImageLoader loader;
    private final int position;

    GalleryImageSetter(GalleryImageLoader imageLoader, int selectedPosition)
    {
        loader = imageLoader;
        position = selectedPosition;
    }

    @Override
    public final void run()
    {
        BookStoreFindView.getPointImage(FindViewGallerySelectionListener.getFragment(loader.owner)).setImageBitmap(FindViewGallerySelectionListener.getFragment(loader.owner).activity.createDotsBitmap(25, FindViewGallerySelectionListener.getFragment(loader.owner).imageData.length(), position));
    }
}
