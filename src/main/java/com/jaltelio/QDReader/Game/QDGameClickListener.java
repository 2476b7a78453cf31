/*
 * Moves the game screen to the message tab. It marks tab 2 as selected and scrolls the pager there
 * with animation. It then reports the switch through the activity's stats request and event log.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.ui.BaseActivity;

/**
 * Opens the message tab (index 2); the pager's page listener reloads it when the page changes.
 */
final class QDGameClickListener
  implements View.OnClickListener
{
  final QDGameActivity activity;

  QDGameClickListener(QDGameActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    // Tab selection and pager index both use 2 and must change together if the tabs are reordered.
    QDGameActivity.selectTab(this.activity, 2);
    QDGameActivity.getGameViewPager(this.activity).setCurrentItem(2, true);
    ((GameBaseActivity)QDGameActivity.getActivityContext(this.activity)).requestGameStats("", "", "", "QDGameActivity", "QDGameActivity", "GameMessageViewManage", "", "");
    ((BaseActivity)QDGameActivity.getActivityContext(this.activity)).logEvent("QDGameActivity", "", "", "GameMessageViewManage", "", ((BaseActivity)QDGameActivity.getActivityContext(this.activity)).app.imei);
  }
}
