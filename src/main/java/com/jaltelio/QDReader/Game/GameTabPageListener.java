/*
 * Keeps the game activity's tab strip in step with its ViewPager. Each time a page is selected, it
 * highlights the matching tab, reports the visit through the stats request and event log, and
 * stores the current tab. Pages 0, 1 and 2 are reported as the game hall, my games and messages
 * views. A new TabIndicatorView then replaces the cursor indicator for the selected position.
 */
package com.jaltelio.QDReader.Game;

import android.support.v4.view.ViewPager;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.TabIndicatorView;

final class GameTabPageListener implements ViewPager.OnPageChangeListener {
    final QDGameActivity activity;

    GameTabPageListener(QDGameActivity qDGameActivity) {
        this.activity = qDGameActivity;
    }

    @Override
    public final void onPageSelected(int position) {
        if (position == 0) {
            QDGameActivity.selectTab(this.activity, 0);
            ((GameBaseActivity) QDGameActivity.getActivityContext(this.activity)).requestGameStats("", "", "", "QDGameActivity", "QDGameActivity", "GameHallViewManage", "", "");
            ((BaseActivity) QDGameActivity.getActivityContext(this.activity)).logEvent("QDGameActivity", "", "", "GameHallViewManage", "", ((BaseActivity) QDGameActivity.getActivityContext(this.activity)).app.imei);
        } else if (position == 1) {
            QDGameActivity.selectTab(this.activity, 1);
            ((GameBaseActivity) QDGameActivity.getActivityContext(this.activity)).requestGameStats("", "", "", "QDGameActivity", "QDGameActivity", "MyGameViewManage", "", "");
            ((BaseActivity) QDGameActivity.getActivityContext(this.activity)).logEvent("QDGameActivity", "", "", "MyGameViewManage", "", ((BaseActivity) QDGameActivity.getActivityContext(this.activity)).app.imei);
        } else if (position == 2) {
            QDGameActivity.selectTab(this.activity, 2);
            // The message view manager can be null, so the list is reloaded only once it exists.
            // The stats and log calls run either way.
            if (QDGameActivity.getMessageViewManage(this.activity) != null) {
                QDGameActivity.getMessageViewManage(this.activity).reload();
            }
            ((GameBaseActivity) QDGameActivity.getActivityContext(this.activity)).requestGameStats("", "", "", "QDGameActivity", "QDGameActivity", "GameMessageViewManage", "", "");
            ((BaseActivity) QDGameActivity.getActivityContext(this.activity)).logEvent("QDGameActivity", "", "", "GameMessageViewManage", "", ((BaseActivity) QDGameActivity.getActivityContext(this.activity)).app.imei);
        }
        // These last two steps run for every position, including any outside 0 to 2, which skip
        // the highlight and the reporting.
        QDGameActivity.setCurrentTab(this.activity, position);
        // A new indicator is built on each selection from the cursor image, 3 and the position,
        // instead of the existing one being moved.
        QDGameActivity.setImageCursor(this.activity, new TabIndicatorView(QDGameActivity.getActivityContext(this.activity), QDGameActivity.getImgCursor(this.activity), 3, position));
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
