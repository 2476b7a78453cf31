/*
 * When an animation ends, posts a MenuOwnerRunnable only if the menu has a listener and none of
 * these is showing: option menu, page-flip menu, auto-scroll panel, custom background or progress.
 * If any one of them is still up, nothing is posted. getMenu gives the posted runnable access to
 * the menu.
 */
package com.jaltelio.QDReader.ui.menu;

import android.view.animation.Animation;

final class MenuAutoHideCheckListener
  implements Animation.AnimationListener
{
  final QDReaderMenu menu;

  MenuAutoHideCheckListener(QDReaderMenu paramQDReaderMenu)
  {
    this.menu = paramQDReaderMenu;
  }

  static QDReaderMenu getMenu(MenuAutoHideCheckListener paramMenuAutoHideCheckListener)
  {
    return paramMenuAutoHideCheckListener.menu;
  }

  public final void onAnimationEnd(Animation paramAnimation)
  {
    if ((QDReaderMenu.getListener(this.menu) != null) && (!QDReaderMenu.isOptionMenuShowing(this.menu)) && (!QDReaderMenu.isPageFlipMenuShowing(this.menu)) && (!QDReaderMenu.isAutoScrollPanelShowing(this.menu)) && (!QDReaderMenu.isCustomBgShowing(this.menu)) && (!QDReaderMenu.isProgressShowing(this.menu)))
      this.menu.post(new MenuOwnerRunnable(this));
  }

  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public final void onAnimationStart(Animation paramAnimation)
  {
  }
}
