/*
 * Caches one read-history row's badge name and image views; the adapter stores it as the row
 * view's tag so a recycled row can be refilled.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.ImageView;
import android.widget.TextView;

final class BadgeViewHolder {
   BadgeViewHolder(MyReadHistoryActivity activity) {
      this.activity = activity;
   }

   final MyReadHistoryActivity activity;

   public TextView badgeName;
   public ImageView badgeImage;
}
