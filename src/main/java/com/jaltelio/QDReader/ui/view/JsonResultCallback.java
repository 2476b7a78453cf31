/*
 * Callback that receives a JSONArray result through onResult.
 */
package com.jaltelio.QDReader.ui.view;

import org.json.JSONArray;

public interface JsonResultCallback {

	public abstract void onResult(JSONArray jsonarray);
}
