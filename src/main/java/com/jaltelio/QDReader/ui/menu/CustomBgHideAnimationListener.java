/*
 * On the end of the custom-background hide animation, clears the menu's showing flag and, if the
 * menu has a listener, posts a MenuFadeRunnable to the menu's view queue.
 */
package com.jaltelio.QDReader.ui.menu;

import android.view.animation.Animation;

final class CustomBgHideAnimationListener
  implements Animation.AnimationListener
{
  final QDReaderMenu menu;

  CustomBgHideAnimationListener(QDReaderMenu paramQDReaderMenu)
  {
    this.menu = paramQDReaderMenu;
  }

  /**
   * Static accessor so MenuFadeRunnable can reach the menu through the listener it was built with.
   */
  static QDReaderMenu getMenu(CustomBgHideAnimationListener paramMenuHideAnimationListener)
  {
    return paramMenuHideAnimationListener.menu;
  }

  public final void onAnimationEnd(Animation paramAnimation)
  {
    // The custom-background flag is cleared before the update is posted, so the listener sees the
    // cleared state.
    QDReaderMenu.resetCustomBgShowing(this.menu);
    // The listener is checked here; MenuFadeRunnable relies on it being non-null.
    if (QDReaderMenu.getListener(this.menu) != null)
      this.menu.post(new MenuFadeRunnable(this));
  }

  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public final void onAnimationStart(Animation paramAnimation)
  {
  }
}
