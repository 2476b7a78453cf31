/*
 * Callback that receives a JSON object when a result is delivered.
 */
package com.jaltelio.QDReader.ui.v3.view;

import org.json.JSONObject;

public abstract interface JsonResultCallback {

  public abstract void onResult(JSONObject json);
}
