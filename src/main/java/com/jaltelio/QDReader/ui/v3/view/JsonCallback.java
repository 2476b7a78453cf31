/*
 * Single-method callback that receives a parsed JSON object as its result.
 */
package com.jaltelio.QDReader.ui.v3.view;

import org.json.JSONObject;

public interface JsonCallback {
	void onResult(JSONObject json);
}
