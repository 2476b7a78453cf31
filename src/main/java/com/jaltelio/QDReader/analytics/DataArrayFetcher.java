/*
 * Fetches a URL as text through TimeFormatter.fetch and returns the Data array of the JSON reply;
 * the static method never uses the stored activity.
 */
package com.jaltelio.QDReader.analytics;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.TimeFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DataArrayFetcher {
	BaseActivity activity;

	public DataArrayFetcher(BaseActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Returns the "Data" array of the fetched JSON. Returns null for an empty reply, a missing key
	 * or a failed fetch.
	 */
	public static JSONArray getDataArray(String urlStr) {
		JSONArray object = null;
		try {
			String value = TimeFormatter.fetch(urlStr);
			if (value == null || value.length() == 0) {
				return object;
			}
			JSONObject jsonObject=new JSONObject(value);
			// getJSONArray throws when Data is absent or not an array, and the catch turns that
			// into null.
			object=jsonObject.getJSONArray("Data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}
}
