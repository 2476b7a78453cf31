/*
 * This runnable gets the menu through a CustomBgHideAnimationListener and closes the menu's
 * listener with dismissSafely. The listener is looked up when the posted task runs, not when it is
 * created.
 */
package com.jaltelio.QDReader.ui.menu;

final class MenuFadeRunnable
  implements Runnable
{
  final CustomBgHideAnimationListener listener;

  MenuFadeRunnable(CustomBgHideAnimationListener paramMenuHideAnimationListener)
  {
    this.listener = paramMenuHideAnimationListener;
  }

  /**
   * Posted only after CustomBgHideAnimationListener saw a non-null listener.
   */
  public final void run()
  {
    QDReaderMenu.getListener(CustomBgHideAnimationListener.getMenu(this.listener)).dismissSafely();
  }
}
