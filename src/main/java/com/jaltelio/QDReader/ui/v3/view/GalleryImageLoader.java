/*
 * Runs on the worker thread that FindViewGallerySelectionListener starts. It waits briefly, then
 * hands the selected position to GalleryImageSetter on the UI thread, where views may be changed.
 */
package com.jaltelio.QDReader.ui.v3.view;

final class GalleryImageLoader
    implements Runnable
{
    final FindViewGallerySelectionListener owner;
    private final int position;

    GalleryImageLoader(FindViewGallerySelectionListener listener, int selectedPosition)
    {
        owner = listener;
        position = selectedPosition;
    }

    @Override
    public final void run()
    {
        // Short delay before the indicator is redrawn on the UI thread.
        try
        {
            Thread.sleep(100L);
        }
        catch (InterruptedException interruptedexception)
        {
            // An interrupt only cuts the wait short; the setter is still posted.
            interruptedexception.printStackTrace();
        }
        FindViewGallerySelectionListener.getFragment(owner).activity.runOnUiThread(new GalleryImageSetter(this, position));
    }
}
