/*
 * Adapts DirectoryActivity's chapter-name list to list rows. Each row shows one name, cut to 16
 * characters, and the row at the activity's current chapter index is drawn in the selected color.
 * Rows are recycled through a holder kept in the view tag.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

import java.text.SimpleDateFormat;

final class ChapterListAdapter extends BaseAdapter {
	private Context context;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	final DirectoryActivity activity;

	public ChapterListAdapter(final DirectoryActivity activity,
			Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	public int getCount() {
		return DirectoryActivity.getDirectoryList(activity).size();
	}

	/**
	 * Returns the position itself rather than the list entry; getView reads the name from the
	 * directory list directly.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemHolder;
		// A new row is inflated and its child views cached in the holder once; recycled rows take
		// the holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.v3_bookdirectory_qd_item, null);
			itemHolder = new ItemViewHolder();
			itemHolder.container = (LinearLayout) convertView
					.findViewById(R.id.layoutQDGroup);
			itemHolder.countText = (TextView) convertView
					.findViewById(R.id.txtChapterName);
			itemHolder.subtitleText = (TextView) convertView
					.findViewById(R.id.txtUpdateTime);
			itemHolder.titleText = (TextView) convertView
					.findViewById(R.id.bookdirectory_qd_group);
			itemHolder.rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.bookdirectory_qd_item);
			itemHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cbx);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemViewHolder) convertView.getTag();

		}
		itemHolder.container.setVisibility(View.GONE);
		itemHolder.checkBox.setVisibility(View.GONE);
		Object value = (String) DirectoryActivity.getDirectoryList(activity)
				.get(position);

		// Names longer than 16 characters become their first 16 plus "...": a 20-character name
		// shows 16 characters and three dots, while a 16-character name shows whole.
		String name = value.toString();
		itemHolder.countText.setText(name.length() > 16 ? value.toString()
				.substring(0, 16) + "..." : value.toString());

		itemHolder.subtitleText.setVisibility(View.GONE);
		// Both branches set a color, so a recycled row never keeps the highlight from an earlier
		// position.
		if (position == DirectoryActivity.getChapterIndex(activity)) {
			itemHolder.countText.setTextColor(activity.getResources().getColor(
					R.color.readmenu_listitem_selected_color));
		} else
			itemHolder.countText.setTextColor(activity.getResources().getColor(
					R.color.black));
		return convertView;
	}
}
