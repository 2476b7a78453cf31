/*
 * Holds the views of one list row, which shows two ranking entries side by side; getItemView
 * stores it as the row's tag so recycled rows skip findViewById.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class ChildViewHolder
  extends ItemSectionDelegate
{
  public TextView leftNameView;
  public RelativeLayout leftPanel;
  public TextView rightNameView;
  public RelativeLayout rightPanel;
  final RankAdapter adapter;
  
  ChildViewHolder(RankAdapter adapter)
  {
    super(adapter);
    this.adapter = adapter;
  }
}
