/*
 * Handles taps in the book list of MsgActivity. If the user is not logged in, it starts a login
 * and stops there. Books with ids above 50000000 only get a toast. Other books open
 * InteractionActivity with the id and book type.
 */
package com.jaltelio.QDReader.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.ui.InteractionActivity;
import com.jaltelio.QDReader_C90.R;

final class MsgItemClickListener implements AdapterView.OnItemClickListener {

	final MsgActivity activity;

	MsgItemClickListener(MsgActivity msgActivity) {
		super();
		activity = msgActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (!MsgActivity.isLoggedIn()) {
			activity.login();
			return;
		}
		// ids above this value have no interaction page
		if (((BookItem) MsgActivity.getBookList(activity).get(position)).bookId > 50000000L) {
			activity.toaster.show(activity, MsgActivity.getStringRes(activity, R.string.benshu_zanbu_hici_cigongneng), 0);
		} else {
			Intent intent = new Intent(activity, InteractionActivity.class);
			// The id is at most 50000000 in this branch, so the cast to int keeps its value.
			intent.putExtra("qdbookid",
					(int) ((BookItem) MsgActivity.getBookList(activity).get(position)).bookId);
			intent.putExtra("requestPage",
					((BookItem) MsgActivity.getBookList(activity).get(position)).bookType);
			activity.startActivity(intent);
		}
	}
}
