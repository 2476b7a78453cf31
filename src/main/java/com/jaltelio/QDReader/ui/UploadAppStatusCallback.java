/*
 * Builds parameters for an installed-apps status upload and tracks when the last report succeeded.
 * buildParams reads SettingLastCheckTime; once a day has passed, it joins each CPA task's package
 * name and version code into one apk_status value. onSuccess moves the timestamp forward only when
 * a reply follows a call that sent that value, using the reportSent flag set by buildParams.
 */
package com.jaltelio.QDReader.ui;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.jaltelio.QDReader.cpa.CPATask;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.NetworkCallback;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.util.Logger;

final class UploadAppStatusCallback extends NetworkCallback {
    final MainGroupActivity activity;
    /**
     * Written by buildParams and read by onSuccess, so it reflects only the most recent
     * buildParams call.
     */
    private boolean reportSent;

    UploadAppStatusCallback(MainGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final ArrayList buildParams() {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // Reset on every call so a skipped report cannot advance the timestamp.
        reportSent = false;
        String lastCheckTimeStr = SettingsStore.getString("SettingLastCheckTime", null);
        if (lastCheckTimeStr == null) {
            SettingsStore.putString("SettingLastCheckTime", String.valueOf(System.currentTimeMillis()));
            // The first call only seeds the time and sends nothing, so the first upload waits at
            // least a day.
            return null;
        } else {
            // 距上次上报满一天才附带已安装应用信息
            if (((System.currentTimeMillis() - Long.valueOf(lastCheckTimeStr)) >= 1000 * 60 * 60 * 24)) {
                StringBuffer apkInfor = new StringBuffer();
                ArrayList<CPATask> mlCPATask = BookDao.getCpaTasks();
                // With no tasks, null is returned and reportSent stays false.
                if (mlCPATask == null || mlCPATask.size() == 0) {
                    return null;
                }
                for (int index = 0; index < mlCPATask.size(); index++) {
                    CPATask task = mlCPATask.get(index);
                    String taskInfo = task.packageName + "|" + task.versionCode;
                    Logger.info("安装的APP的上报参数===" + taskInfo);
                    // Commas separate entries, with none after the last; two tasks give "a|3,b|7".
                    if (index == mlCPATask.size() - 1) {
                        apkInfor.append(taskInfo);
                    } else {
                        apkInfor.append(taskInfo + ",");
                    }
                }
                String apk_status = apkInfor.toString();
                params.add(new BasicNameValuePair("apk_status", apk_status));
                reportSent = true;
            }
        }

        return params;
    }

    @Override
    public final void onSuccess(Object result) {
        try {
            JSONObject js = new JSONObject(result.toString());
            // optInt gives 0 when Result is missing, which counts as success here.
            int resultCode = js.optInt("Result");
            // The timestamp advances only when Result is 0 and the report was sent. A failed upload
            // is retried on the next call, as long as a day has still passed.
            if (resultCode == 0 && reportSent) {
                SettingsStore.putString("SettingLastCheckTime", String.valueOf(System.currentTimeMillis()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
