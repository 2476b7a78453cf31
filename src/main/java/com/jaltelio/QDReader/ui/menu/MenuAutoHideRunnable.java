/*
 * This runnable reaches the menu through a ProgressHideAnimationListener and calls dismissSafely
 * on the menu's listener. It does no null check itself, so it is only posted when a listener is
 * present.
 */
package com.jaltelio.QDReader.ui.menu;

final class MenuAutoHideRunnable
  implements Runnable
{
  final ProgressHideAnimationListener listener;

  MenuAutoHideRunnable(ProgressHideAnimationListener paramPanelShowAnimationListener)
  {
    this.listener = paramPanelShowAnimationListener;
  }

  public final void run()
  {
    QDReaderMenu.getListener(ProgressHideAnimationListener.getMenu(this.listener)).dismissSafely();
  }
}
