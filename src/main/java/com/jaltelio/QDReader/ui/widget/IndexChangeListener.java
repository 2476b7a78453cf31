/*
 * Callback interface that receives a changed index as an int.
 */
package com.jaltelio.QDReader.ui.widget;

public abstract interface IndexChangeListener
{
  public abstract void onIndexChanged(int index);
}
