package com.jaltelio.QDReader.ui.menu;

final class MenuAutoHideRunnable
  implements Runnable
{
  final PanelShowAnimationListener listener;

  MenuAutoHideRunnable(PanelShowAnimationListener paramPanelShowAnimationListener)
  {
    this.listener = paramPanelShowAnimationListener;
  }

  /**
   * Posted from the show-animation listener; it does not check for a null listener itself.
   */
  public final void run()
  {
    QDReaderMenu.getListener(PanelShowAnimationListener.getReaderMenu(this.listener)).updateMenuState();
  }
}
