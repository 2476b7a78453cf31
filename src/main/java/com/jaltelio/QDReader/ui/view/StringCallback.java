/*
 * Hands a single string result to its one method.
 */
package com.jaltelio.QDReader.ui.view;

public abstract interface StringCallback
{
  public abstract void onResult(String paramString);
}
