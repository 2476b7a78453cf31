/*
 * Handles a click on the first tab of the game activity. It highlights tab 0, scrolls the pager to
 * page 0 with animation, and then records the visit to the game hall through the activity's stats
 * request and event log.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.ui.BaseActivity;

final class GameHallTabClickListener implements View.OnClickListener {
    final QDGameActivity activity;

    GameHallTabClickListener(QDGameActivity qDGameActivity) {
        this.activity = qDGameActivity;
    }

    @Override
    public final void onClick(View v) {
        QDGameActivity.selectTab(this.activity, 0);
        // Tab index and pager page index are kept equal, the same mapping that GameTabPageListener
        // applies when the user swipes.
        QDGameActivity.getGameViewPager(this.activity).setCurrentItem(0, true);
        ((GameBaseActivity) QDGameActivity.getActivityContext(this.activity)).requestGameStats("", "", "", "QDGameActivity", "QDGameActivity", "GameHallViewManage", "", "");
        ((BaseActivity) QDGameActivity.getActivityContext(this.activity)).logEvent("QDGameActivity", "", "", "GameHallViewManage", "", ((BaseActivity) QDGameActivity.getActivityContext(this.activity)).app.imei);
    }
}
