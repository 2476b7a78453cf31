/*
 * Runs a three-step cycle for a ListViewWithBg through AsyncTask. onPreExecute sets touch state 3
 * and calls the pull listener's onScrollStop. doInBackground calls the callback's onPaneOpened off
 * the UI thread. onPostExecute calls onPaneClosed, then chooses the next touch state and posts a
 * message to the list's refresh handler.
 */
package com.jaltelio.QDReader.ui.widget;

import android.os.AsyncTask;

final class BackgroundLoadTask
  extends AsyncTask
{
  final ListViewWithBg owner;
  
  private BackgroundLoadTask(ListViewWithBg listViewWithBg)
  {
    this.owner = listViewWithBg;
  }
  
  /**
   * The byte argument is ignored; it only gives this constructor a signature distinct from the
   * private one.
   */
  BackgroundLoadTask(ListViewWithBg listViewWithBg, byte unused)
  {
    this(listViewWithBg);
  }
  
  @Override
  protected final Object doInBackground(Object... params)
  {
    if (ListViewWithBg.getCallback(this.owner) != null) {
      ListViewWithBg.getCallback(this.owner).onPaneOpened();
    }
    // The returned value is not read by onPostExecute.
    return 0;
  }
  
  @Override
  protected final void onPostExecute(Object result)
  {
    if (ListViewWithBg.getCallback(this.owner) != null) {
      ListViewWithBg.getCallback(this.owner).onPaneClosed();
    }
    // If the pull limit differs from the minimum height, state 4 is set and message 4 is sent at
    // once; otherwise state 5 is set and message -1 is sent after 10 ms.
    if (ListViewWithBg.getPullLimit(this.owner) != ListViewWithBg.getMinHeight(this.owner))
    {
      ListViewWithBg.setTouchState(this.owner, 4);
      ListViewWithBg.getRefreshHandler(this.owner).sendEmptyMessage(4);
      return;
    }
    ListViewWithBg.setTouchState(this.owner, 5);
    ListViewWithBg.getRefreshHandler(this.owner).sendEmptyMessageDelayed(-1, 10L);
  }
  
  @Override
  protected final void onPreExecute()
  {
    ListViewWithBg.setTouchState(this.owner, 3);
    if (ListViewWithBg.getCallback(this.owner) != null) {
      ListViewWithBg.getCallback(this.owner);
    }
    if (ListViewWithBg.getPullListener(this.owner) != null)
    {
      ScrollStateCallback scrollStateCallback = ListViewWithBg.getPullListener(this.owner);
      ListViewWithBg listViewWithBg = this.owner;
      scrollStateCallback.onScrollStop();
    }
  }
}
