/*
 * Callback a caller implements to hear that the user cancelled or confirmed.
 */
package com.jaltelio.QDReader.ui.view;

public abstract interface ActionCallback
{
  public abstract void onCancel();

  public abstract void onConfirm();
}
