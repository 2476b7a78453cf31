/*
 * Network request for a new-mission check on one book, tracked through a stored state string that
 * can hold the markers check and refresh. A pending check is consumed before the request; after a
 * consumed check, an unexpected reply or error code 1 appends refresh, while a reply of 0 or -3
 * removes it.
 */
package com.jaltelio.QDReader.ui;

import android.net.Uri;

import com.jaltelio.QDReader.dao.NetworkCallback;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.util.ApiUrls;

import org.json.JSONObject;

final class NewMissionTask extends NetworkCallback {
    private final int bookId;
    private final String bookName;
    boolean checked;
    final BaseActivity activity;
    String missionState;

    NewMissionTask(BaseActivity baseactivity, int bookid, String s) {
        checked = false;
        // The state is read once here and carried in this field through the later callbacks.
        missionState = SettingsStore.getString("SettingForNewMission", "");
        activity = baseactivity;
        bookId = bookid;
        bookName = s;
    }

    @Override
	public final void onBeforeRequest() {
        // Example: state check becomes an empty string in the store and checked turns true;
        // replace drops every occurrence.
        if(missionState.contains("check")) {
            checked = true;
            missionState = missionState.replace("check", "");
            SettingsStore.putString("SettingForNewMission", missionState);
        }
    }

    @Override
	public final String getUrl() {
        // Share flags must be numeric strings; a missing setting counts as 0 and a non-numeric one
        // throws.
        int sinaPush = Integer.valueOf(SettingsStore.getString("SettingSinaShare", "0")).intValue();
        int txPush = Integer.valueOf(SettingsStore.getString("SettingTencentShare", "0")).intValue();
        // The book name is URL-encoded into the query.
        return (new StringBuilder(String.valueOf(ApiUrls.newMissionUrl))).append("?bid=").append(bookId).append("&bname=").append(Uri.encode(bookName)).append("&isSendSina=").append(sinaPush).append("&isSendTx=").append(txPush).toString();
    }

    @Override
	public final void onResponse(Object obj) {
        try {
            JSONObject jsonobject = new JSONObject(obj.toString());
            activity.showMztNotice(jsonobject, activity);
            // A missing data field reads as -1 and falls into the else branch; -997 stops right
            // after the notice.
            int data = jsonobject.optInt("data", -1);
            if(data == -997)
                return;
            if(data == 0 || data == -3) {
                if(missionState.contains("refresh")){
                    // Only the store is updated here; the missionState field keeps its refresh
                    // marker.
                    SettingsStore.putString("SettingForNewMission", missionState.replace("refresh", ""));
                }
            } else if(checked && !missionState.contains("refresh")) {
                missionState = (new StringBuilder(String.valueOf(missionState))).append("refresh").toString();
                SettingsStore.putString("SettingForNewMission", missionState);
                return;
            }
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
	public final void onError(int errorCode) {
        // Refresh is appended at most once, and only for error code 1 after a consumed check.
        if(errorCode == 1 && checked && !missionState.contains("refresh")) {
            missionState = (new StringBuilder(String.valueOf(missionState))).append("refresh").toString();
            SettingsStore.putString("SettingForNewMission", missionState);
        }
    }
}
