/*
 * On click, runs the manager's mark-loaded step and then notifies the adapter so the list redraws
 * from the manager's updated state.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

final class NewsLoadMoreListener
  implements View.OnClickListener
{
  final GameNewsViewManage manager;

  NewsLoadMoreListener(GameNewsViewManage manager)
  {
    this.manager = manager;
  }
  
  @Override
  public final void onClick(View view)
  {
    GameNewsViewManage.markDataLoaded(this.manager);
    GameNewsViewManage.getAdapter(this.manager).notifyDataSetChanged();
  }
}
