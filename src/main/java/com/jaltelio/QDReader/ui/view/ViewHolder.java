package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches the row views so a recycled row needs no repeated lookups.
 */
final class ViewHolder {
	ImageView coverImage;
	RelativeLayout container;
    TextView titleText;
    View separator;
    TextView authorText;
    TextView statusText;
    
    ViewHolder() {
    }
}
