/*
 * Callback that receives one parsed JSONObject result through onResult.
 */
package com.jaltelio.QDReader.ui.view;

import org.json.JSONObject;

public abstract interface JsonCallback
{
  public abstract void onResult(JSONObject json);
}
