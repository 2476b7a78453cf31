/*
 * Single-method handler that is given a parsed JSON object to process.
 */
package com.jaltelio.QDReader.ui.v3.view;

import org.json.JSONObject;

public interface JsonHandler {

	void onJson(JSONObject json);
}
