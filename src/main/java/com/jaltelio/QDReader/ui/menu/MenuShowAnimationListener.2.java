package com.jaltelio.QDReader.ui.menu;

import android.view.animation.Animation;

final class MenuShowAnimationListener
  implements Animation.AnimationListener
{
  final QDReaderMenu readerMenu;

  MenuShowAnimationListener(QDReaderMenu paramQDReaderMenu)
  {
    this.readerMenu = paramQDReaderMenu;
  }

  static QDReaderMenu getMenu(MenuShowAnimationListener paramListener)
  {
    return paramListener.readerMenu;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    QDReaderMenu.resetProgressShowing(this.readerMenu);
    // Schedules auto-hide only when a helper is set; posting defers it until after the animation
    // callback.
    if (QDReaderMenu.getAutoHideHelper(this.readerMenu) != null)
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
