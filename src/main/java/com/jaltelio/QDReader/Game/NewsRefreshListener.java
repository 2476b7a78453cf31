/*
 * On click, shows the refreshing tip in the news footer and starts a news load. The news handler
 * resets the footer text only when a page arrives, so on an empty reply the tip stays.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class NewsRefreshListener
  implements View.OnClickListener
{
  final GameNewsViewManage manager;

  NewsRefreshListener(GameNewsViewManage manager)
  {
    this.manager = manager;
  }
  
  @Override
  public final void onClick(View view)
  {
    GameNewsViewManage.getFooterName(this.manager).setText(GameNewsViewManage.getContext(this.manager).getString(R.string.drop_down_to_refresh_list_refreshing_tips));
    this.manager.loadNews();
  }
}
