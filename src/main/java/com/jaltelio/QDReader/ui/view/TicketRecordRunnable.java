/*
 * Runs the vote-history request on a worker thread. It posts the owner's requestUrl as UTF-8
 * through apiClient and sends the JSON, null included, to the owner's handler as message 0.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

/** 推荐票投票记录获取 */
final class TicketRecordRunnable implements Runnable {
	final RecommendTicketView2 owner;

	TicketRecordRunnable(RecommendTicketView2 ticketView2) {
		owner = ticketView2;
	}

	public final void run() {
		final JSONObject obj = owner.apiClient.postJson(owner.requestUrl, "UTF-8");

		Message msg = new Message();
		msg.what = 0;
		msg.obj = obj;
		owner.handler.sendMessage(msg);
	}
}
