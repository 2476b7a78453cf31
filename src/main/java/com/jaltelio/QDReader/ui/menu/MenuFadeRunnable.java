package com.jaltelio.QDReader.ui.menu;

final class MenuFadeRunnable
  implements Runnable
{
  final MenuHideAnimationListener listener;

  MenuFadeRunnable(MenuHideAnimationListener paramMenuHideAnimationListener)
  {
    this.listener = paramMenuHideAnimationListener;
  }

  /**
   * Posted only after MenuHideAnimationListener saw a non-null listener.
   */
  public final void run()
  {
    QDReaderMenu.getListener(MenuHideAnimationListener.getMenu(this.listener)).updateMenuState();
  }
}
