/*
 * Runnable whose run calls refresh on the UserCenterLayout given to its constructor.
 */
package com.jaltelio.QDReader.ui.v3.view;

final class RefreshTask
  implements Runnable
{
  final UserCenterLayout outer;
  
  RefreshTask(UserCenterLayout paramUserCenterLayout)
  {
    this.outer = paramUserCenterLayout;
  }
  
  @Override
  public final void run()
  {
    this.outer.refresh();
  }
}
