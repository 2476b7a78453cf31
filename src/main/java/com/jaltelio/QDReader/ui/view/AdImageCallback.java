/*
 * Sets a freshly loaded ad image on each ImageView in the owning AdView's flipper whose tag
 * matches the image key, ignoring case. It returns at once when there is no flipper, and it prints
 * any exception raised during the scan.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.jaltelio.QDReader.util.ImageLoadCallback;


final class AdImageCallback implements ImageLoadCallback {

    AdImageCallback(AdView adview)
    {
        this.adView = adview;
    }

    @Override
    public final void onImageLoaded(Drawable drawable, String s)
    {
        if(adView.adFlipper == null)
            return;
        int i = 0;
        try
        {
            while(i < adView.adFlipper.getChildCount())
            {
                // The cast expects every flipper child to be an ImageView. Any other child throws
                // ClassCastException, which ends the scan early and is printed below.
                ImageView imageview = (ImageView)adView.adFlipper.getChildAt(i);
                if(imageview.getTag() != null && s.equalsIgnoreCase(imageview.getTag().toString()))
                    imageview.setImageDrawable(drawable);
                i++;
            }
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }

    }

    final AdView adView;
}
