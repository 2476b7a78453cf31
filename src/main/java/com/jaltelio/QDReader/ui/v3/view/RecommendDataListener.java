package com.jaltelio.QDReader.ui.v3.view;

import org.json.JSONObject;

/** Told when the recommend view's book data has arrived, with the item it loaded. */
public interface RecommendDataListener {
	void onDataLoaded(JSONObject item);
}
