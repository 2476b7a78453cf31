/*
 * Supplies share data as JSON and performs a share from names, ids and placement values.
 */
package com.jaltelio.QDReader.ui.view;

import org.json.JSONObject;

public abstract interface ShareDataProvider {
	public abstract JSONObject getShareJson();
	public abstract void shareContent(String shareName, int Target, String Tip, int BookId, int ChapterId, int ShareType, String extraData, int Gravity, int YOffset);
}
