/*
 * Uploads four reader settings to the server and records the upload time when the server accepts
 * them. buildParams turns each key into a name-value pair, and onSuccess parses the reply as JSON.
 */
package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.dao.NetworkCallback;
import com.jaltelio.QDReader.dao.SettingsStore;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Uploads the reader's settings (at most once in 30 days, see
 * MainGroupActivity.checkUserSettingUpload) and records the upload time once the server takes
 * them.
 */
final class UserSettingsUploader extends NetworkCallback {
	/**
	 * Both the request parameter names and the SettingsStore keys read.
	 */
	static final String[] KEYS = { "SettingMainScreen", "SettingSiteTypeId", "SettingHD", "SettingOpenAppTimes" };
	final MainGroupActivity activity;

	UserSettingsUploader(MainGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final ArrayList buildParams() {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		for (String key : KEYS) {
			// A setting that was never saved is sent as an empty string rather than left out.
			params.add(new BasicNameValuePair(key, SettingsStore.getString(key, "")));
		}
		return params;
	}

	@Override
	public final void onSuccess(Object result) {
		super.onSuccess(result);
		try {
			// A reply without a Result field reads as -1, so only an explicit 0 records the time;
			// unparsable replies are logged and record nothing.
			if (new JSONObject(String.valueOf(result)).optInt("Result", -1) == 0) {
				// Stored as a string of milliseconds since the epoch.
				SettingsStore.putString("SettingLastUploadUserSettingTimeNew", String.valueOf(System.currentTimeMillis()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
