/*
 * When the show animation ends, makes the top layout visible and starts the page-flip enter
 * animation on it. In read mode 1 the top bar first gets new layout params before it is shown:
 * full width, a 47 dp height, a top margin from the read controller, and alignment to the parent's
 * top.
 */
package com.jaltelio.QDReader.ui.menu;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class MenuShowAnimationListener
  implements Animation.AnimationListener
{
  final QDReaderMenu menu;

  MenuShowAnimationListener(QDReaderMenu paramQDReaderMenu)
  {
    this.menu = paramQDReaderMenu;
  }

  public final void onAnimationEnd(Animation paramAnimation)
  {
    if (QDReaderMenu.getReadController(this.menu).getMode() == 1)
    {
      // -1 is LayoutParams.MATCH_PARENT, so the bar spans the full width.
      RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, QDReaderMenu.getReadActivity(this.menu).dpToPx(47.0F));
      localLayoutParams.setMargins(0, QDReaderMenu.getReadController(this.menu).getTopMargin(), 0, 0);
      // 10 is RelativeLayout.ALIGN_PARENT_TOP.
      localLayoutParams.addRule(10);
      QDReaderMenu.getTopLayout(this.menu).setLayoutParams(localLayoutParams);
    }
    // 0 is View.VISIBLE.
    QDReaderMenu.getTopLayout(this.menu).setVisibility(0);
    QDReaderMenu.getTopLayout(this.menu).startAnimation(QDReaderMenu.getPageFlipEnterAnim(this.menu));
  }

  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public final void onAnimationStart(Animation paramAnimation)
  {
  }
}
