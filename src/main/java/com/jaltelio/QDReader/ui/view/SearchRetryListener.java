/*
 * A single-method callback whose implementer is notified through onRetry.
 */
package com.jaltelio.QDReader.ui.view;

public abstract interface SearchRetryListener
{
  public abstract void onRetry();
}
