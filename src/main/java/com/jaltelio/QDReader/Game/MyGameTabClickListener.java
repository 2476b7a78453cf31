/*
 * Handles a click on the second tab of the game activity. It highlights tab 1, scrolls the pager
 * to page 1 with animation, and reports the visit to my games through the activity's stats request
 * and event log.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.ui.BaseActivity;

final class MyGameTabClickListener implements View.OnClickListener {
    final QDGameActivity activity;

    MyGameTabClickListener(QDGameActivity qDGameActivity) {
        this.activity = qDGameActivity;
    }

    @Override
    public final void onClick(View v) {
        QDGameActivity.selectTab(this.activity, 1);
        QDGameActivity.getGameViewPager(this.activity).setCurrentItem(1, true);
        ((GameBaseActivity) QDGameActivity.getActivityContext(this.activity)).requestGameStats("", "", "", "QDGameActivity", "QDGameActivity", "MyGameViewManage", "", "");
        ((BaseActivity) QDGameActivity.getActivityContext(this.activity)).logEvent("QDGameActivity", "", "", "MyGameViewManage", "", ((BaseActivity) QDGameActivity.getActivityContext(this.activity)).app.imei);
    }
}
