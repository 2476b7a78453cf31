/*
 * The constructor used decides the mode: exactly one of service and activity is set. In service
 * mode every code except 0 is dropped. In activity mode codes 1 to 3 update the message list or
 * the book popup, and other codes do nothing.
 */
package com.jaltelio.QDReader.message;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

/**
 * The UI-thread messages of the message screens. For the service: 0 asks the server again for
 * the next round of book update notices. For the conversation: 1 is the answer to a sent message
 * (its "re" data is the server's reply; none means it did not go out), 2 and 3 are the recent and
 * the author's books loaded for the book popup.
 */
final class MsgHandler extends Handler {
	private final MsgService service;
	private final MsgActivity activity;

	MsgHandler(MsgService service) {
		this.service = service;
		this.activity = null;
	}

	MsgHandler(MsgActivity activity) {
		this.service = null;
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (service != null) {
			if (msg.what == 0) {
				MsgService.registerListener(service);
			}
			return;
		}
		switch (msg.what) {
			case 1: {
				MessageItem item = (MessageItem) msg.obj;
				String re = msg.getData() == null ? null : msg.getData().getString("re");
				item.selected = false;
				// state starts at 0, the value that shows the resend flag, and becomes 1 only for
				// a reply whose Result is 0. Example: {"Result":0,"MsgId":55} gives state 1 and
				// msgId 55. A missing Result counts as -1, and unreadable JSON leaves state 0.
				item.state = 0;
				if (re != null) {
					try {
						JSONObject reply = new JSONObject(re);
						if (reply.optInt("Result", -1) == 0) {
							item.state = 1;
							// A reply without MsgId keeps the item's current id.
							item.msgId = reply.optLong("MsgId", item.msgId);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (item.state == 1 && MsgActivity.getMsgService(activity) != null) {
					MsgActivity.getMsgService(activity).saveMsg(item);
				}
				MsgActivity.getAdapter(activity).notifyDataSetChanged();
				break;
			}
			case 2:
			case 3: {
				java.util.ArrayList books = MsgActivity.getBookList(activity);
				// Code 2 only redraws the list as it stands. Code 3 first replaces its contents in
				// place with the loaded books, keeping the adapter's list object.
				if (msg.what == 3) {
					books.clear();
					books.addAll(MsgActivity.getLoadedBooks(activity));
				}
				activity.findViewById(R.id.popup_progressBar).setVisibility(View.GONE);
				android.widget.GridView grid = (android.widget.GridView) activity.findViewById(R.id.pupup_gridView);
				if (grid.getAdapter() instanceof android.widget.BaseAdapter) {
					((android.widget.BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
				}
				break;
			}
			default:
				break;
		}
	}
}
