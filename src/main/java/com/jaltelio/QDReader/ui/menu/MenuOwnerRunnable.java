/*
 * When run, it reaches the QDReaderMenu through MenuAutoHideCheckListener.getMenu and calls
 * dismissSafely on that menu's listener.
 */
package com.jaltelio.QDReader.ui.menu;

final class MenuOwnerRunnable
  implements Runnable
{
  final MenuAutoHideCheckListener owner;

  MenuOwnerRunnable(MenuAutoHideCheckListener paramMenuAutoHideCheckListener)
  {
    this.owner = paramMenuAutoHideCheckListener;
  }

  @Override
  public final void run()
  {
    QDReaderMenu.getListener(MenuAutoHideCheckListener.getMenu(this.owner)).dismissSafely();
  }
}
