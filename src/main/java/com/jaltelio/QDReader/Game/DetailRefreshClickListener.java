/*
 * Reloads the game detail view on click by passing the detail URL that the view manager currently
 * holds back into its own loadDetail.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

final class DetailRefreshClickListener
  implements View.OnClickListener
{
  DetailRefreshClickListener(GameDetailViewManage paramGameDetailViewManage)
  {
    this.viewManage = paramGameDetailViewManage;
  }

  public final void onClick(View paramView)
  {
    GameDetailViewManage.loadDetail(this.viewManage, GameDetailViewManage.getDetailUrl(this.viewManage));
  }

  final GameDetailViewManage viewManage;
}
