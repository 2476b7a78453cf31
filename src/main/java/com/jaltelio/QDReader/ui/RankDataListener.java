/*
 * Forwards a JSON result to BookStore_PaiHang_Activity by sending it as message 0, with the JSON
 * as obj, to the activity's handler, so the handler's thread processes it.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.ui.v3.view.JsonResultCallback;

import org.json.JSONObject;

final class RankDataListener implements JsonResultCallback {

	RankDataListener(BookStore_PaiHang_Activity bookStore_paihang_activity) {
		this.activity = bookStore_paihang_activity;
	}

	final BookStore_PaiHang_Activity activity;

	@Override
	public final void onResult(JSONObject result) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}

}
