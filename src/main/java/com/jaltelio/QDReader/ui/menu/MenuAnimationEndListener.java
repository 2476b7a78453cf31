/*
 * When a menu animation ends, clears the menu's page-flip-menu-showing flag. If the menu has a
 * listener, it then posts a MenuAnimationEndRunnable that dismisses that listener. Posting moves
 * the dismissal out of the animation callback. getMenu lets that runnable reach the menu.
 */
package com.jaltelio.QDReader.ui.menu;

import android.view.animation.Animation;

final class MenuAnimationEndListener
  implements Animation.AnimationListener
{
  final QDReaderMenu menu;

  MenuAnimationEndListener(QDReaderMenu paramQDReaderMenu)
  {
    this.menu = paramQDReaderMenu;
  }

  static QDReaderMenu getMenu(MenuAnimationEndListener paramMenuAnimationEndListener)
  {
    return paramMenuAnimationEndListener.menu;
  }

  public final void onAnimationEnd(Animation paramAnimation)
  {
    QDReaderMenu.resetPageFlipMenuShowing(this.menu);
    if (QDReaderMenu.getListener(this.menu) != null)
      this.menu.post(new MenuAnimationEndRunnable(this));
  }

  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public final void onAnimationStart(Animation paramAnimation)
  {
  }
}
