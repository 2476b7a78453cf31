/*
 * Each call posts to its own address through an ApiClient made from the activity, asking for a
 * UTF-8 reply, and returns ApiClient.postJson's result.
 */
package com.jaltelio.QDReader.analytics;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.ApiUrls;

import org.json.JSONObject;

/**
 * The user center's requests for the signed-in user: the profile it shows, and the day's
 * check-in. Both answer {"Result":..,"Message":..,"Data":..}; null when offline or unreadable.
 */
public final class UserCenterApi {
	private final ApiClient client;

	public UserCenterApi(BaseActivity activity) {
		this.client = new ApiClient(activity);
	}

	public final JSONObject getUserInfo() {
		return client.postJson(ApiUrls.USER_INFO_URL, "UTF-8");
	}

	public final JSONObject checkIn() {
		return client.postJson(ApiUrls.ADD_CHECKIN_URL, "UTF-8");
	}
}
