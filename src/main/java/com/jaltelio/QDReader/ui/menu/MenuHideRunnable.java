/*
 * Posted by MenuHideAnimationListener once no other panel needs the popup; at run time it
 * dismisses the menu's listener through dismissSafely.
 */
package com.jaltelio.QDReader.ui.menu;

final class MenuHideRunnable
  implements Runnable
{
  final MenuHideAnimationListener listener;

  MenuHideRunnable(MenuHideAnimationListener paramPanelHideAnimationListener)
  {
    this.listener = paramPanelHideAnimationListener;
  }

  public final void run()
  {
    QDReaderMenu.getListener(MenuHideAnimationListener.getMenu(this.listener)).dismissSafely();
  }
}
