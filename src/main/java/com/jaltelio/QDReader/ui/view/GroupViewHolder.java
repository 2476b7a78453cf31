/*
 * Holds the title view of one section header, cached as the header view's tag by getHeaderView.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.TextView;

final class GroupViewHolder
  extends HeaderSectionDelegate
{
  TextView titleView;
  final RankAdapter adapter;
  
  GroupViewHolder(RankAdapter adapter)
  {
    super(adapter);
    this.adapter = adapter;
  }
}
