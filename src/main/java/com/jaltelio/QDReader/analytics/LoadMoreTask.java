/*
 * Callback pair: one for loading more, one for loading a given page number.
 */
package com.jaltelio.QDReader.analytics;

public abstract interface LoadMoreTask
{
  public abstract void onLoadMore();

  public abstract void onLoadPage(int paramInt);
}
