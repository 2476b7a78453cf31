/*
 * Posted by MenuAnimationEndListener, this runnable dismisses the menu's listener through
 * dismissSafely, which is looked up again at run time.
 */
package com.jaltelio.QDReader.ui.menu;

final class MenuAnimationEndRunnable
  implements Runnable
{
  final MenuAnimationEndListener listener;

  MenuAnimationEndRunnable(MenuAnimationEndListener paramMenuAnimationEndListener)
  {
    this.listener = paramMenuAnimationEndListener;
  }

  public final void run()
  {
    QDReaderMenu.getListener(MenuAnimationEndListener.getMenu(this.listener)).dismissSafely();
  }
}
