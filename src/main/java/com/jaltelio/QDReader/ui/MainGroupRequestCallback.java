/*
 * Callback for the main screen's ad request. The raw response is stored through the AdManager, a
 * failure clears the stored ads, and a success refreshes the activity. In both cases an
 * uninstallURL from the config is passed to UninstallObserver.
 */
package com.jaltelio.QDReader.ui;

import org.json.JSONArray;

import com.jaltelio.QDReader.dao.NetworkCallback;
import com.jaltelio.QDReader.util.AdManager;

final class MainGroupRequestCallback extends NetworkCallback {
	final MainGroupActivity activity;

	private final AdManager result;

	MainGroupRequestCallback(MainGroupActivity activity, AdManager result) {
		super();
		this.activity = activity;
		this.result = result;
	}

	@Override
	public final Object parseResponse(String response) {
		result.saveAds(response);
		// No parsed object is produced; the response is only stored.
		return null;
	}

	@Override
	public final void onError(int state) {
		result.saveAdArray((JSONArray) null);
		String uninstallURL = result.getConfigValue("uninstallURL");

		if (uninstallURL != null)
			uninstall.UninstallObserver.init(uninstallURL);
	}

	@Override
	public final void onSuccess(Object data) {
		super.onSuccess(data);
		activity.applyServerResponse();
		String uninstallURL = result.getConfigValue("uninstallURL");

		if (uninstallURL != null)
			uninstall.UninstallObserver.init(uninstallURL);
	}
}
