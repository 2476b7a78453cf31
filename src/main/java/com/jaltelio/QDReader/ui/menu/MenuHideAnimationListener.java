/*
 * After the option menu's hide animation, clears its showing flag and then either brings back
 * another panel or closes the popup. If the top bar or the custom background panel is marked
 * showing, that view is made visible and its enter animation started. In those cases, and also
 * with no listener or during auto scrolling, the popup stays open. Otherwise a MenuHideRunnable is
 * posted to dismiss it.
 */
package com.jaltelio.QDReader.ui.menu;

import android.view.animation.Animation;

final class MenuHideAnimationListener
  implements Animation.AnimationListener
{
  final QDReaderMenu readerMenu;

  MenuHideAnimationListener(QDReaderMenu paramQDReaderMenu)
  {
    this.readerMenu = paramQDReaderMenu;
  }

  static QDReaderMenu getMenu(MenuHideAnimationListener paramListener)
  {
    return paramListener.readerMenu;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    QDReaderMenu.resetOptionMenuShowing(this.readerMenu);
    // Example: with top and custom background both flagged, both panels animate in and the method
    // returns. With no listener and nothing flagged, it simply returns.
    if ((QDReaderMenu.getListener(this.readerMenu) == null) || (QDReaderMenu.isTopShowing(this.readerMenu)) || (QDReaderMenu.isAutoScrolling(this.readerMenu)) || (QDReaderMenu.isCustomBgShowing(this.readerMenu)))
    {
      if (QDReaderMenu.isTopShowing(this.readerMenu))
      {
        // 0 is View.VISIBLE.
        QDReaderMenu.getTopLayout(this.readerMenu).setVisibility(0);
        QDReaderMenu.getTopLayout(this.readerMenu).startAnimation(QDReaderMenu.getTopEnterAnim(this.readerMenu));
      }
      if (QDReaderMenu.isCustomBgShowing(this.readerMenu))
      {
        QDReaderMenu.getColorPanel(this.readerMenu).setVisibility(0);
        QDReaderMenu.getColorPanel(this.readerMenu).startAnimation(QDReaderMenu.getColorEnterAnim(this.readerMenu));
      }
      return;
    }
    this.readerMenu.post(new MenuHideRunnable(this));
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
