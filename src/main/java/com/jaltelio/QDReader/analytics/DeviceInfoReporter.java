/*
 * Sends one page record with the device's model, system version, app version, channel and imei
 * from the application, and a separate record listing every installed package, both through
 * UedasReporter.recordPage. Only reportPackageInfo sets a settings flag afterwards.
 */
package com.jaltelio.QDReader.analytics;

import android.content.pm.PackageInfo;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.util.List;

/**
 * Reports the device (model, system, app version, channel) and, once, the installed packages,
 * through the page records UedasReporter keeps and uploads.
 */
public final class DeviceInfoReporter {
    private final BaseApplication app;

    public DeviceInfoReporter(BaseApplication app) {
        this.app = app;
    }

    public void report() {
        UedasReporter.recordPage("DeviceInfo", app.deviceModel, app.osVersion, app.versionName, app.channel, app.imei);
    }

    /** The installed packages' names; afterwards "IsAddPackageInfo" says they were sent. */
    public void reportPackageInfo() {
        // Flags 0 ask for no extra package details, so only each entry's packageName is read.
        List<PackageInfo> packages = app.getPackageManager().getInstalledPackages(0);
        StringBuilder names = new StringBuilder();
        for (PackageInfo info : packages) {
            // A comma goes before every name but the first, so a and b give "a,b"; an empty list
            // gives "" with a count of "0".
            if (names.length() > 0) names.append(',');
            names.append(info.packageName);
        }
        UedasReporter.recordPage("PackageInfo", "", "", names.toString(), String.valueOf(packages.size()), app.imei);
        SettingsStore.putString("IsAddPackageInfo", "1");
    }
}
