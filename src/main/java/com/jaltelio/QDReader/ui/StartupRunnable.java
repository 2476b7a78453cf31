/*
 * Runs the main activity's startup sequence. It clears the login callback, initializes
 * preferences, starts the settings upload, server config request and update check, then picks the
 * first tab. After that it dispatches any launch or download intent, fetches startup config, and
 * starts background work.
 */
package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.util.PrefsManager;
import android.content.Intent;

import com.jaltelio.QDReader.dao.SettingsStore;

final class StartupRunnable implements Runnable {
    final MainGroupActivity activity;

    StartupRunnable(MainGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.setLoginCallback(null);
        PrefsManager.getInstance().init(activity);

        MainGroupActivity.checkUserSettingUpload(activity);

        MainGroupActivity.requestServerConfig(activity);
        activity.startUpdateCheck();

        int current = Integer.parseInt(SettingsStore.getString("SettingMainScreen", "-1"));//一开始启动时会跳转到哪个主界面

        if (activity.isLoggedIn()) {
            SettingsStore.putString("SettingMainScreen", "0");
        }

        SettingsStore.putString("SettingMainScreen", "0");

        // The first tab comes only from the MainScreen intent extra; for example, an extra of 2
        // opens tab 2. When the extra is absent (-1), tab 0 is used.
        int index = activity.getIntent().getIntExtra("MainScreen", -1);
        if (index != -1) {
            current = index;
        }else{
            current = 0;
        }

        // 体验豪华版
        final String hdValue = SettingsStore.getString("SettingHD", "0");
        // hdMode is true only when SettingHD is "1"; the default "0" leaves it false.
        activity.app.hdMode = hdValue.equalsIgnoreCase("1");

        // The tab is switched before the launch and download intents are dispatched.
        activity.switchTab(current);
        MainGroupActivity.dispatchLaunchIntent(activity, activity.getIntent());
        MainGroupActivity.dispatchDownloadIntent(activity, activity.getIntent());

        MainGroupActivity.fetchStartupConfig(activity);

        // 启动后台服务
        Intent prefetchIntent = new Intent();
        // DailyWorksService is started as a plain started service, and background sync begins
        // after it.
        prefetchIntent.setClass(activity, DailyWorksService.class);
        activity.startService(prefetchIntent);
        MainGroupActivity.startBackgroundSync(activity);
    }
}
