/*
 * Uninstall button listener for one GameInfo row. It reads the adapter's viewManage at click time
 * and passes it, with the row's item, to MyGameViewManage.uninstallGame.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.Game.download.GameInfo;

/**
 * Click handler that asks MyGameViewManage to uninstall the game of the bound download task.
 */
final class MyGameUninstallClickListener
  implements View.OnClickListener
{
  MyGameUninstallClickListener(MyGameListAdapter paramMyGameListAdapter, GameInfo paramDownloadTask)
  {
    this.adapter = paramMyGameListAdapter;
    this.item = paramDownloadTask;
  }

  public final void onClick(View paramView)
  {
    MyGameViewManage.uninstallGame(this.adapter.viewManage, this.item);
  }

  final MyGameListAdapter adapter;
  private final GameInfo item;
}
