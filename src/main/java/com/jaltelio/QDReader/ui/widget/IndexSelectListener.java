/*
 * Callback interface that receives a selected index as an int.
 */
package com.jaltelio.QDReader.ui.widget;

public abstract interface IndexSelectListener
{
  public abstract void onIndexSelected(int index);
}
