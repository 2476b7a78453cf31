/*
 * Sends a device report for the activity's app object, then sends package info only if no
 * IsAddPackageInfo setting has been stored.
 */
package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.analytics.DeviceInfoReporter;
import com.jaltelio.QDReader.dao.SettingsStore;

final class CheckPackageRunnable implements Runnable {
    final MainGroupActivity activity;

    CheckPackageRunnable(MainGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DeviceInfoReporter reporter = new DeviceInfoReporter(activity.app);
        reporter.report();

        String value = SettingsStore.getString("IsAddPackageInfo", null);
        // Any stored value, even an empty string, skips the package report.
        if (value == null) {
            reporter.reportPackageInfo();
        }
    }
}
