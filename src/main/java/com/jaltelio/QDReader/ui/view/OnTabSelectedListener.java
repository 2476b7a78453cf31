/*
 * Callback that is told the index of the tab that was selected.
 */
package com.jaltelio.QDReader.ui.view;

public abstract interface OnTabSelectedListener
{
  public abstract void onTabSelected(int paramInt);
}
