/*
 * Runnable that performs one timed job for DailyWorksService, chosen by the action string it was
 * built with; any other action is only logged.
 */
package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.analytics.UedasReporter;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.service.download.ChapterCacheHelper;
import com.jaltelio.QDReader.util.Logger;

final class DailyWorksTask implements Runnable {
    private String action;
    final DailyWorksService service;

    public DailyWorksTask(DailyWorksService service, String action) {
        this.service = service;
        this.action = action;
    }

    public final void run() {
        Logger.info("DailyWorksService", "run:" + this.action);

        if("com.jaltelio.QDReader.DailyWorksService.ACTION_ONE_DAY".equals(action)){
            DailyWorksService.checkOperationState(service);
        }else if("com.jaltelio.QDReader.DailyWorksService.ACTION_ONE_MIN".equals(action)){
            UedasReporter.flushRecords();
        }else if("com.jaltelio.QDReader.DailyWorksService.ACTION_ONE_HOUR".equals(action)){
            // The hourly job uploads records and updates the daily task before scheduling the next
            // hourly alarm.
            UedasReporter.uploadRecords();
            DailyWorksService.updateDailyTask(service);
            DailyWorksService.scheduleOneHourAlarm(service);
        }else if("com.jaltelio.QDReader.DailyWorksService.ACTION_DELAY".equals(action)) {
            // The stored client time is parsed to a long, moved 10 minutes (600000 ms) later and
            // written back encoded with the imei; a parsed 1000 becomes 601000.
            String delayString = SettingsStore.getString("SettingClientTime", "");
            long delayInt = ChapterCacheHelper.parseLongFromString(delayString);

            delayInt += 10 * 60 * 1000;

            delayString = ChapterCacheHelper.encodeWithLong(service.app.imei, delayInt);
            SettingsStore.putString("SettingClientTime", delayString);
        }
    }
}
