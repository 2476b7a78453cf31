/*
 * Toggles the detail manager's text view between two forms on each click. When expanded, it shows
 * buildToggleText applied to the expand text and clears the flag. Otherwise it shows the expand
 * text unchanged and sets the flag.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

final class ToggleTextClickListener
  implements View.OnClickListener
{
  ToggleTextClickListener(GameDetailViewManage paramGameDetailViewManage)
  {
    viewManage = paramGameDetailViewManage;
  }

  public final void onClick(View paramView)
  {
    if (GameDetailViewManage.isExpanded(this.viewManage))
    {
      GameDetailViewManage.getToggleView(this.viewManage).setText(GameDetailViewManage.buildToggleText(this.viewManage, GameDetailViewManage.getExpandText(this.viewManage)));
      GameDetailViewManage.setExpanded(this.viewManage, false);
    }
    else
    {
      GameDetailViewManage.getToggleView(this.viewManage).setText(GameDetailViewManage.getExpandText(this.viewManage));
      GameDetailViewManage.setExpanded(this.viewManage, true);
    }
  }

  final GameDetailViewManage viewManage;
}
