/*
 * Routes clicks from the main screen's bottom buttons and batch-edit bar to the owning
 * MainGroupActivity. Each branch logs an analytics event through logCmfuEvent with the app's IMEI.
 * It then switches the tab, opens the game screen, or forwards a batch action to the books view.
 * Exactly one branch runs per click, matched by view id, and unknown ids do nothing.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.Button;

import com.jaltelio.QDReader.Game.QDGameActivity;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader.util.AdManager;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader_C90.R;

final class MainButtonClickListener implements View.OnClickListener {
    final MainGroupActivity activity;

    MainButtonClickListener(MainGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // switchTab receives the tab index, 0 to 3, for the first four tabs.
        if (v.getId() == R.id.main_btn1) {
            activity.switchTab(0);
            activity.logCmfuEvent("", "", "", "GetBooksView", "", activity.app.imei);

        } else if (v.getId() == R.id.main_btn2) {
            activity.switchTab(1);
            activity.logCmfuEvent("", "", "", "GetRecommendList", "", activity.app.imei);
            // Tabs 1 and 3 each build a new AdManager and fetch its data on every click instead of
            // reusing an instance.
            AdManager manager = new AdManager(activity);
            manager.fetchData();

        } else if (v.getId() == R.id.main_btn3) {
            activity.switchTab(2);
            activity.logCmfuEvent("", "", "", "FindView", "", activity.app.imei);

        } else if (v.getId() == R.id.main_btn4) {
            // The tab 4 notice badge is hidden before switching, so one visit clears it.
            activity.tab4NoticeImage.setVisibility(View.GONE);
            activity.switchTab(3);
            activity.logCmfuEvent("", "", "", "GetUserCenter", "", activity.app.imei);
            AdManager manager = new AdManager(activity);
            manager.fetchData();

        } else if (v.getId() == R.id.main_btn5) {
            activity.logCmfuEvent("", "", "", "GameCenter", "", activity.app.imei);

            // The badge is hidden, and the current ShowGameNew config value saved as
            // SettingShowGameNew, only while the badge is showing. Later clicks skip this write.
            if (activity.tab5NoticeImage.getVisibility() == View.VISIBLE) {
                activity.tab5NoticeImage.setVisibility(View.GONE);
                SettingsStore.putString("SettingShowGameNew", new AdManager(activity).getConfigValue("ShowGameNew"));
            }

            // The game center opens a separate activity rather than switching tabs.
            activity.startActivityWithSource(MainGroupActivity.getActivityContext(activity), QDGameActivity.class, "");

        } else if (v.getId() == R.id.main_edit_selectall) {
            activity.logCmfuEvent("BooksView", "", "", "BatchAllChoose", "", activity.app.imei);

            // Batch actions are logged under the BooksView category. Each one asks for the books
            // view and does nothing beyond logging when it is null.
            BooksViewActivity view = MainGroupActivity.getBooksViewActivity(activity);
            if (view != null) {
                // The clicked button itself is passed on to the books view.
                view.bindOkButton((Button) v);
            }

        } else if (v.getId() == R.id.main_edit_download) {
            activity.logCmfuEvent("BooksView", "", "", "BatchDownLoad", "", activity.app.imei);

            BooksViewActivity view = MainGroupActivity.getBooksViewActivity(activity);
            if (view != null) {
                view.downloadSelected();
            }

        } else if (v.getId() == R.id.main_edit_updatenotify) {
            activity.logCmfuEvent("BooksView", "", "", "BatchSetUpdateNotify", "", activity.app.imei);

            BooksViewActivity view = MainGroupActivity.getBooksViewActivity(activity);
            if (view != null) {
                view.showUpdateSettings();
            }
        } else if (v.getId() == R.id.main_edit_move) {
            activity.logCmfuEvent("BooksView", "", "", "BatchMove", "", activity.app.imei);

            BooksViewActivity view = MainGroupActivity.getBooksViewActivity(activity);
            if (view != null) {
                view.moveSelected();
            }
        } else if (v.getId() == R.id.main_edit_delete) {
            activity.logCmfuEvent("BooksView", "", "", "BatchDelete", "", activity.app.imei);

            BooksViewActivity view = MainGroupActivity.getBooksViewActivity(activity);
            if (view != null) {
                view.deleteSelected();
            }
        }
    }
}
