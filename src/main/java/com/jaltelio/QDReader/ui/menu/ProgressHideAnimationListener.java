/*
 * On the end of the progress-panel hide animation, clears the menu's progress-showing flag and, if
 * the menu has a listener, posts a MenuAutoHideRunnable.
 */
package com.jaltelio.QDReader.ui.menu;

import android.view.animation.Animation;

final class ProgressHideAnimationListener
  implements Animation.AnimationListener
{
  final QDReaderMenu readerMenu;

  ProgressHideAnimationListener(QDReaderMenu paramQDReaderMenu)
  {
    this.readerMenu = paramQDReaderMenu;
  }

  /**
   * Static accessor that lets MenuAutoHideRunnable reach the menu it acts on.
   */
  static QDReaderMenu getMenu(ProgressHideAnimationListener paramListener)
  {
    return paramListener.readerMenu;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    QDReaderMenu.resetProgressShowing(this.readerMenu);
    // Schedules auto-hide only when a helper is set; posting defers it until after the animation
    // callback.
    if (QDReaderMenu.getListener(this.readerMenu) != null)
      this.readerMenu.post(new MenuAutoHideRunnable(this));
  }

  @Override
  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  @Override
  public final void onAnimationStart(Animation paramAnimation)
  {
  }
}
