/*
 * Keeps the server config answer as raw text in SettingsStore and reparses it on every read, so
 * the latest saved answer always wins. saveAds stores the answer and its Ads array, and
 * getConfigJson unwraps "Data". getConfigValue and its four identical aliases read a single value,
 * and the success mark is compared with the last one submitted under MARK_KEY.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.PayConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server config (ApiUrls.AD_CONF_URL) and the ads that come with it: the answer is kept in the
 * settings and its values read by name. Ads are off in this build (ad.txt), so no ad is asked for.
 */
public class AdManager {

	static final String CONFIG_KEY = "SettingServerConfig";
	static final String ADS_KEY = "SettingServerAds";
	static final String MARK_KEY = "SettingSuccessMarkSent";

	private final Context context;

	public AdManager(Context context) {
		this.context = context;
	}

	/** Keeps the config answer; its "Ads" array is kept apart. */
	public void saveAds(String response) {
		// A null response is ignored; text that is not a JSON object throws before anything is
		// stored and is only logged.
		if (response == null) return;
		try {
			JSONObject json = new JSONObject(response);
			SettingsStore.putString(CONFIG_KEY, response);
			// A missing or non-array "Ads" is saved as "[]", replacing any earlier list.
			saveAdArray(json.optJSONArray("Ads"));
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	public void saveAdArray(JSONArray ads) {
		SettingsStore.putString(ADS_KEY, ads == null ? "[]" : ads.toString());
	}

	/** The config kept last: its "Data" object when it has one. Null when none is kept. */
	public JSONObject getConfigJson() {
		String text = SettingsStore.getString(CONFIG_KEY, null);
		if (text == null || text.length() == 0) return null;
		try {
			JSONObject json = new JSONObject(text);
			// Accepts both an answer wrapped in a "Data" object and a flat one.
			JSONObject data = json.optJSONObject("Data");
			return data != null ? data : json;
		} catch (Exception e) {
			return null;
		}
	}

	/** A config value by name, null when the config or the value is missing. */
	public String getConfigValue(String key) {
		JSONObject json = getConfigJson();
		// A key present with a JSON null value also gives null; numbers and booleans come back as
		// text, so 5 becomes "5".
		if (json == null || !json.has(key) || json.isNull(key)) return null;
		return json.optString(key);
	}

	public String getConfig(String key) {
		return getConfigValue(key);
	}

	public String getValue(String key) {
		return getConfigValue(key);
	}

	public String getString(String key) {
		return getConfigValue(key);
	}

	public String getSetting(String key) {
		return getConfigValue(key);
	}

	/** Asks the server for the config again and keeps the answer. */
	public void fetchData() {
		String text = TimeFormatter.fetch(ApiUrls.AD_CONF_URL);
		// A failed fetch that returns null keeps the previous config.
		if (text != null) saveAds(text);
	}

	/** Ad data of a page: none, ads are off. */
	public JSONObject requestAdData() {
		return null;
	}

	/** The promoted-app balance of the config, 0 when it has none. */
	public int getCpaBalance() {
		String value = getConfigValue("CPABalance");
		try {
			// Surrounding spaces are trimmed, so " 12 " gives 12; text that is not a whole number,
			// such as "1.5", gives 0.
			return value == null ? 0 : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The config's success mark while it has not been sent yet. */
	public String getSuccessMark() {
		String mark = getConfigValue("SuccessMark");
		if (mark == null || mark.length() == 0) return null;
		// Once submitted, the same mark is hidden; a different mark in a newer config is returned
		// again.
		if (mark.equals(SettingsStore.getString(MARK_KEY, ""))) return null;
		return mark;
	}

	public void submitSuccessMark(String mark) {
		SettingsStore.putString(MARK_KEY, mark);
	}

	/** The Alipay merchant of the config, null when it has none. */
	public static PayConfig getPayConfig() {
		// Built with a null context, which getConfigJson never touches.
		JSONObject json = new AdManager(null).getConfigJson();
		if (json == null) return null;
		PayConfig config = new PayConfig();
		// The null fallback leaves missing keys null; the config is still returned when both are
		// null.
		config.partner = json.optString("AlipayPartner", null);
		config.seller = json.optString("AlipaySeller", null);
		return config;
	}
}
