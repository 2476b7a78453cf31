/*
 * Stores each JSON array passed to onResult as the search adapter's groupData, replacing the
 * previous one.
 */
package com.jaltelio.QDReader.ui.view;

import org.json.JSONArray;

final class JsonArrayCallback implements JsonResultCallback {

	final BookSearchAdapter outer;

	JsonArrayCallback(BookSearchAdapter outer) {
		this.outer = outer;
	}

	@Override
	public final void onResult(JSONArray data) {
		outer.groupData = data;
	}
}
