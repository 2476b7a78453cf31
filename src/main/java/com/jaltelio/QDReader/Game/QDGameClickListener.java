package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.ui.BaseActivity;

/**
 * Opens the message tab (index 2) and reloads it if its manager exists.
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
    QDGameActivity.selectTab(this.activity, 2);
    QDGameActivity.getGameViewPager(this.activity).setCurrentItem(2, true);
    // The message manager can be null before that page is built; the refresh is then skipped.
    if (QDGameActivity.getMessageViewManage(this.activity) != null) {
      QDGameActivity.getMessageViewManage(this.activity).reload();
    }
    ((GameBaseActivity)QDGameActivity.getActivityContext(this.activity)).requestGameStats("", "", "", "QDGameActivity", "QDGameActivity", "GameMessageViewManage", "", "");
    ((BaseActivity)QDGameActivity.getActivityContext(this.activity)).logEvent("QDGameActivity", "", "", "GameMessageViewManage", "", ((BaseActivity)QDGameActivity.getActivityContext(this.activity)).app.imei);
  }
}
