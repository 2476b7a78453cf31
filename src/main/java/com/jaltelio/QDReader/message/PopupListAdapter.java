/*
 * Reads MsgActivity's book list on every call instead of copying it, so when MsgHandler refills
 * that list and calls notifyDataSetChanged, the grid shows the new books.
 */
package com.jaltelio.QDReader.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The books of the popup grid (an author's or the recent ones): each cell shows a book's name.
 */
final class PopupListAdapter extends BaseAdapter {
	final MsgActivity activity;

	PopupListAdapter(MsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return MsgActivity.getBookList(activity).size();
	}

	@Override
	public final Object getItem(int position) {
		return MsgActivity.getBookList(activity).get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused only when it is a TextView; otherwise a bare TextView is made.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		view.setText(((BookItem) getItem(position)).bookName);
		return view;
	}
}
