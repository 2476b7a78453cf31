/*
 * Receives a finished cover load for the recommend view. It puts the bitmap into the ImageView
 * passed back, then starts a background blur with the layout and three text views captured at
 * construction.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ImageLoadListener;
import com.jaltelio.QDReader.util.ImageHelper;

final class CoverImageCallback
  implements ImageLoadListener
{
  final BookStoreRecommendView host;
  private final RelativeLayout layout;
  private final TextView titleView;
  private final TextView authorView;
  private final TextView countView;
  
  CoverImageCallback(BookStoreRecommendView paramBookStoreRecommendView, RelativeLayout paramRelativeLayout, TextView paramTextView1, TextView paramTextView2, TextView paramTextView3)
  {
    this.host = paramBookStoreRecommendView;
    this.layout = paramRelativeLayout;
    this.titleView = paramTextView1;
    this.authorView = paramTextView2;
    this.countView = paramTextView3;
  }
  
  @Override
  public final void onImageLoaded(View paramView, Bitmap paramBitmap)
  {
    ((ImageView)paramView).setImageBitmap(paramBitmap);
    // new Handler() binds to the Looper of the thread running this callback, so that thread must
    // have a Looper or the constructor throws.
    ImageHelper.blurInBackground(paramBitmap, this.layout, new android.os.Handler(), this.titleView, this.authorView, this.countView);
  }
}
