/*
 * Switches the game detail pager to page 2 with animation. It then reports the switch through the
 * activity's stats request and event log, naming the gift bag view as the target.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.ui.BaseActivity;

final class GameDetailTabListener
  implements View.OnClickListener
{
  final GameDetailActivity activity;

  GameDetailTabListener(GameDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.activity.getStringRes(2);
    // Page 2 is the page that the stats and log calls below attribute to the gift bag view, so
    // these values must stay in step.
    GameDetailActivity.getViewPager(this.activity).setCurrentItem(2, true);
    ((GameBaseActivity)GameDetailActivity.getContext(this.activity)).requestGameStats("", "", "", "GameDetailActivity", "GameDetailActivity", "GameGiftBagViewManage", "", "");
    ((BaseActivity)GameDetailActivity.getContext(this.activity)).logEvent("GameDetailActivity", "", "", "GameGiftBagViewManage", "", ((BaseActivity)GameDetailActivity.getContext(this.activity)).app.imei);
  }
}
