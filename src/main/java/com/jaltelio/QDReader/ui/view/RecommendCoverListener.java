/*
 * Receives a loaded cover for a recommendation card and shows it in the card's image view. It then
 * hands the bitmap to ImageHelper.blurInBackground along with the owner's uiHandler, the card
 * layout and its title, chapter and status text views.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.util.ImageHelper;

final class RecommendCoverListener
    implements com.jaltelio.QDReader.analytics.ImageLoadListener
{
    final BookStoreRecommendView2 owner;
    /**
     * Held only so they can be passed unchanged to blurInBackground once the image arrives.
     */
    private final RelativeLayout layout;
    private final TextView titleView;
    private final TextView chapterView;
    private final TextView statusView;

    RecommendCoverListener(BookStoreRecommendView2 bookstorerecommendview2, RelativeLayout relativelayout, TextView titleTextView, TextView chapterTextView, TextView statusTextView)
    {
        owner = bookstorerecommendview2;
        layout = relativelayout;
        titleView = titleTextView;
        chapterView = chapterTextView;
        statusView = statusTextView;
    }

    /**
     * The view passed in must be an ImageView, otherwise the cast throws.
     */
    @Override
    public final void onImageLoaded(View view, Bitmap bitmap)
    {
        ((ImageView)view).setImageBitmap(bitmap);
        ImageHelper.blurInBackground(bitmap, layout, owner.uiHandler, titleView, chapterView, statusView);
    }
}
