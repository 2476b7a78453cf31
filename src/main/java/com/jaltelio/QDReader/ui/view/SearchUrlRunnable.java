/*
 * Fetches one page for BookStore_BookList. It appends the page parameter to the host URL, posts to
 * it through apiClient, and sends the JSON result to the host handler as message code 1.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

final class SearchUrlRunnable implements Runnable {

	SearchUrlRunnable(BookStore_BookList context) {
		host = context;
	}

	@Override
	public final void run() {
		String strUrl = "";
		// Uses "&" when the URL already has a query. For example, url "a?x=1", moreUrl "p" and
		// pageIndex 2 give "a?x=1&p=2".
		if (host.url.indexOf("?") > 0)
			strUrl = (new StringBuilder("&")).append(host.moreUrl).append("=").append(host.pageIndex).toString();
		else
			strUrl = (new StringBuilder("?")).append(host.moreUrl).append("=").append(host.pageIndex).toString();
		JSONObject result = host.apiClient.postJson((new StringBuilder(String.valueOf(host.url))).append(strUrl).toString(), "UTF-8");
		Log.e("strUrl + queryString", (new StringBuilder(String.valueOf(host.url))).append(strUrl).toString());
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		host.handler.sendMessage(msg);
	}

	final BookStore_BookList host;
}
