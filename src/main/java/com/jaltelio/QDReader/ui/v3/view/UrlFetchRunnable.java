/*
 * Requests one page for a BookListView. It appends footerText=pageIndex to pageUrl, posts through
 * dataLoader as UTF-8, and sends the JSON result to pageHandler in a message with what 1.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

final class UrlFetchRunnable implements Runnable {
	UrlFetchRunnable(BookListView bookListView) {
		this.clazz = bookListView;
	}

	final BookListView clazz;

	@Override
	public final void run() {
		String strQueryString = "";
		// Uses & when the URL already has a ? past its first character.
		if (clazz.pageUrl.indexOf("?") > 0) {
			strQueryString = "&" + clazz.footerText + "=" + clazz.pageIndex;
		} else {
			strQueryString = "?" + clazz.footerText + "=" + clazz.pageIndex;
		}

		JSONObject rs = clazz.dataLoader.postJson(clazz.pageUrl + strQueryString, "UTF-8");
		Log.e("strUrl + queryString", clazz.pageUrl + strQueryString);

		Message msg = new Message();
		msg.what = 1;
		msg.obj = rs;

		clazz.pageHandler.sendMessage(msg);
	}
}
