/*
 * Holds the label and icon views of one channel item. The byte argument of the package-visible
 * constructor is ignored and only selects that overload.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.ImageView;
import android.widget.TextView;

final class ChannelItemHolder {
   private ChannelItemHolder(NewChannelActivity activity) {
      this.activity = activity;
   }

   // Package-visible entry point to the private constructor.
   ChannelItemHolder(NewChannelActivity activity, byte unused) {
      this(activity);
   }

   final NewChannelActivity activity;

   public TextView label;
   public ImageView icon;
}
