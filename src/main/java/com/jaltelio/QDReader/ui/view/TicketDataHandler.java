/*
 * Handles the vote-history response on the handler's thread. A null object means the request
 * failed and shows a load-failure toast. Result 0 stores the Data array in voteHistory and rebinds
 * the list. Any other Result shows the server's Message text.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

/** 票数据获取handler */
final class TicketDataHandler extends Handler {
	final RecommendTicketView2 owner;

	TicketDataHandler(RecommendTicketView2 ticketView2) {
		owner = ticketView2;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			final JSONObject obj = (JSONObject) msg.obj;
			try {
				if (obj == null) {
					// 网络不好，加载失败
					Toast.makeText(this.owner.activity,
							this.owner.activity.getString(R.string.jiazai_shibai_jianchawangluo), 1).show();
					return;
				}
				// optInt returns 0 when Result is missing, so a response without it is treated as
				// success.
				int result = obj.optInt("Result");
				String message = obj.optString("Message");
				if (result == 0) {
					this.owner.voteHistory = obj.optJSONArray("Data");
					RecommendTicketView2.bindAdapter(this.owner);
				} else {
					Toast.makeText(this.owner.activity, message, 1).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
