/*
 * Backs a bookmark list with an ArrayAdapter but draws each row itself. The superclass supplies
 * the count and item lookup from the array, and getView renders two text lines from the same array
 * through the bookmarks field.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ReaderSettings;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Array adapter over the book settings array, which is kept both in the superclass and in the
 * bookmarks field.
 */
final class BookmarkListAdapter extends ArrayAdapter {

	final LayoutInflater inflater;
	final DirectoryActivity activity;
	Context context;
	public ReaderSettings[] bookmarks;
	SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * The array passed in is shared, not copied, so later changes to it show through both
	 * references.
	 */
	public BookmarkListAdapter(DirectoryActivity activity, Context ctx, ReaderSettings[] aArrayOfBooks) {
		// simple_list_item_1 only matters to ArrayAdapter's own getView, which is overridden
		// below, so rows actually use simple_list_item_2.
		super(ctx, android.R.layout.simple_list_item_1, aArrayOfBooks);
		this.activity = activity;
		this.context = ctx;
		this.bookmarks = aArrayOfBooks;
		this.inflater = LayoutInflater.from(ctx);
	}

	/**
	 * Both texts are set on every call, so a recycled convertView never keeps an old row's values.
	 * position must be inside the bookmarks array, and updateTime is read as epoch milliseconds.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Two lines per bookmark: its description, then when it was made.
		if (convertView == null)
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(bookmarks[position].fontName);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(dateFormat.format(new Date(bookmarks[position].updateTime)));
		return convertView;
	}
}
