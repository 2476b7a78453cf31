/*
 * Handles message 0 for the channel view: it unpacks a JSON response into the owner's
 * recommendBooks, groups and mainChannels, then calls bindGallery to display them. Messages with
 * any other what value are ignored.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

final class CoverListHandler extends Handler {
	final BookStoreChannelView owner;

	CoverListHandler(BookStoreChannelView channelView) {
		this.owner = channelView;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			return;
		case 0:
			JSONObject j = (JSONObject) msg.obj;
			// A null payload is ignored. A Result other than zero returns quietly and leaves the
			// owner's earlier lists untouched.
			if (j != null)
				try {
					if (j.getInt("Result") != 0)
						return;
					JSONObject Data = j.getJSONObject("Data");
					JSONArray bookList = new JSONArray();
					// recommendBooks is replaced before GroupList is read. If a later key is
					// missing, the new list stays in place while groups may be only partly filled.
					owner.recommendBooks = new JSONArray();
					bookList = Data.getJSONArray("CoverBookList");
					for (int i = 0; i < bookList.length(); i++) {
						JSONObject b = bookList.getJSONObject(i);
						owner.recommendBooks.put(b);
					}

					// cl gets one CategoryList per group at the same index as groups, so two
					// groups give two entries in each. mainChannels is assigned only after the
					// whole loop succeeds.
					JSONArray cl = new JSONArray();
					owner.groups = new JSONArray();
					bookList = Data.getJSONArray("GroupList");
					for (int i = 0; i < bookList.length(); i++) {
						JSONObject b = bookList.getJSONObject(i);
						JSONArray categorys = b.getJSONArray("CategoryList");
						cl.put(categorys);
						owner.groups.put(b);
					}
					owner.mainChannels = cl;
					BookStoreChannelView.bindGallery(owner);
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(owner.activity,
							BookStoreChannelView.getFailText(owner), Toast.LENGTH_LONG).show();
				}
			return;
		}
	}
}
