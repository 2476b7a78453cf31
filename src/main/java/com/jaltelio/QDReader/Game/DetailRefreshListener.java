/*
 * On click, shows the refreshing tip in the detail footer and reloads data for the manager's
 * current page index, which is passed as stored and not advanced here.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class DetailRefreshListener
  implements View.OnClickListener
{
  final GameDetailViewManage manager;

  DetailRefreshListener(GameDetailViewManage manager)
  {
    this.manager = manager;
  }
  
  @Override
  public final void onClick(View view)
  {
    GameDetailViewManage.accessFooterText(this.manager).setText(GameDetailViewManage.getContext(this.manager).getString(R.string.drop_down_to_refresh_list_refreshing_tips));
    GameDetailViewManage.loadData(this.manager, GameDetailViewManage.getPageIndex(this.manager));
  }
}
