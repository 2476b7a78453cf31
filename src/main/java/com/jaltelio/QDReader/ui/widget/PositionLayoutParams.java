/*
 * Layout params that carry a fixed row and column index; the base width and height are both 0.
 */
package com.jaltelio.QDReader.ui.widget;

import android.view.ViewGroup;

public final class PositionLayoutParams
  extends ViewGroup.LayoutParams
{
  public final int columnIndex;
  public final int rowIndex;
  
  public PositionLayoutParams(int row, int column)
  {
    super(0, 0);
    rowIndex = row;
    columnIndex = column;
  }
}
