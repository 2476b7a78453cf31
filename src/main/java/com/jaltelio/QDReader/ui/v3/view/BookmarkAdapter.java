/*
 * Feeds the bookmark list of a BookmarkDirectoryView into a ListView, reading that view's shared
 * bookmark list, edit flag and selection through its static accessors on every bind. Each row is
 * inflated once, and its widgets are cached in a BookmarkViewHolder kept as the row's tag and
 * refilled on reuse. A row's check box shows only in edit mode for bookmarks of type 2. It is
 * checked when the bookmark is in the shared selection and gets a BookmarkCheckListener for that
 * bookmark.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookMark;
import com.jaltelio.QDReader_C90.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 书签列表适配器
 */
final class BookmarkAdapter extends BaseAdapter {
	final BookmarkDirectoryView bookmarkView;

	/**
	 * Formats each bookmark's createTime, which Date reads as milliseconds since the epoch, in the
	 * device's default time zone.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	static BookmarkDirectoryView getBookmarkView(BookmarkAdapter adapter) {
		return adapter.bookmarkView;
	}

	public BookmarkAdapter(BookmarkDirectoryView bookmarkDirectoryView) {
		this.bookmarkView = bookmarkDirectoryView;
	}

	@Override
	public final long getItemId(int position) {
		return (long) position;
	}

	@Override
	public final int getCount() {
		return BookmarkDirectoryView.getBookmarkItems(this.bookmarkView).size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position boxed as an Integer rather than the bookmark; getView reads the
		// bookmark from the shared list itself.
		return Integer.valueOf(position);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BookmarkViewHolder itemViewHolder;
		if (convertView == null) {
			// First use of this row: inflate it and cache its child views in a holder stored as
			// the tag, so recycled rows skip findViewById.
			convertView = LayoutInflater.from(BookmarkDirectoryView.getActivity(this.bookmarkView))
					.inflate(R.layout.v3_bookdirectory_qd_bookmark_item, null);
			itemViewHolder = new BookmarkViewHolder(bookmarkView);
			// As set below, statusView shows the chapter name, authorView the formatted time,
			// timeView the area and titleView the description.
			itemViewHolder.statusView = (TextView) convertView
					.findViewById(R.id.ChapterName);
			itemViewHolder.authorView = (TextView) convertView
					.findViewById(R.id.Time);
			itemViewHolder.timeView = (TextView) convertView
					.findViewById(R.id.Area);
			itemViewHolder.titleView = (TextView) convertView
					.findViewById(R.id.Desc);
			itemViewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			convertView.setTag(itemViewHolder);
		} else {
			itemViewHolder = (BookmarkViewHolder) convertView.getTag();
		}

		final BookMark bookMark = (BookMark) BookmarkDirectoryView.getBookmarkItems(this.bookmarkView)
				.get(position);
		itemViewHolder.titleView.setText(bookMark.description);
		itemViewHolder.timeView.setText(bookMark.area);
		itemViewHolder.statusView.setText(bookMark.chapterName);
		Date date = new Date(bookMark.createTime);
		itemViewHolder.authorView.setText(this.dateFormat.format(date));

		//书签编辑管理处理
		if (BookmarkDirectoryView.isEditing(this.bookmarkView) && bookMark.type == 2) {
			itemViewHolder.checkBox.setVisibility(View.VISIBLE);
		} else {
			itemViewHolder.checkBox.setVisibility(View.GONE);
		}
		// Checked state is set both ways on every bind, because a recycled row keeps the state of
		// the bookmark it showed before.
		if (BookmarkDirectoryView.getSelectedItems(this.bookmarkView).contains(bookMark)) {
			itemViewHolder.checkBox.setChecked(true);
		} else {
			itemViewHolder.checkBox.setChecked(false);
		}
		// A new listener is attached on each bind so a click acts on this row's current bookmark,
		// not the one the recycled row showed last.
		itemViewHolder.checkBox.setTag(bookMark);
		itemViewHolder.checkBox
				.setOnClickListener(new BookmarkCheckListener(this, bookMark));
		return convertView;
	}
}
