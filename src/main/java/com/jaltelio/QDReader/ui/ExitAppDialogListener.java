/*
 * Confirms app exit from a dialog. It logs an ExitApp event, may launch another installed app, and
 * then finishes the activity.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.jaltelio.QDReader.util.AppInstallUtil;

final class ExitAppDialogListener implements DialogInterface.OnClickListener {
    final MainGroupActivity activity;

    ExitAppDialogListener(MainGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.logCmfuEvent("ExitApp", "", "", "ExitApp", "", activity.app.imei);

        // Two conditions must both hold: the user is logged in, and the channel either starts with
        // uppercase "C" or equals "36" in any case. Only then is the other app considered.
        if (activity.isLoggedIn() && (activity.app.channel.startsWith("C") || activity.app.channel.equalsIgnoreCase("36"))) {
            // 用户已登录且渠道匹配时，退出前启动360应用市场
            if (AppInstallUtil.isInstalled(activity, "com.qihoo.appstore")) {
                String from = AppInstallUtil.getFromOutSide(activity);
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.qihoo.appstore");
                intent.putExtra("from_out_side_start_type", 10001);
                // NEW_TASK lets the launched app run in its own task, because this activity
                // finishes right after.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("from_out_side", from);
                intent.putExtra("start_activity_index", 24);
                activity.startActivity(intent);
            }
        }

        // Runs on every path, whether or not another app was started.
        activity.finish();
    }
}
