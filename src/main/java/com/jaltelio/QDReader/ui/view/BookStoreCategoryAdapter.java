/*
 * Shows book-store categories as a sectioned list. Each section header is an object from
 * host.groups, and its rows come from the matching inner array of host.mainChannels, packed two
 * categories per row. Counts and objects are read from the host on every call, so there is no
 * cached copy. Header and row views are recycled through view holders stored as tags. Each half of
 * a row carries its category object as a tag, and that half's click listener handles the tap.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.alipay.GridViewForScrollview;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONException;
import org.json.JSONObject;

//列表的适配器
final class BookStoreCategoryAdapter extends SectionedAdapter {
	/**
	 * Supplies the inflater, groups and mainChannels that every count and view lookup reads.
	 */
	final BookStoreChannelView host;

	BookStoreCategoryAdapter(final BookStoreChannelView host) {
		this.host = host;
	}

	@Override
	public final Object getSectionItem(final int position, final int section) {
		// Returns the category at raw index position of the section's array, not the pair shown in
		// row position.
		return getRowObject(position, section);
	}

	@Override
	public final Object getSectionHeader(final int section) {
		return getGroupObject(section);
	}

	@Override
	public final View getItemView(final int position, final int section,
			final View convertView) {

		return buildRowView(position, section, convertView);
	}

	@Override
	public final View getHeaderView(final Object header, final View convertView) {
		// Expects the object returned by getSectionHeader; a recycled view keeps its holder, so
		// only the title text is rewritten.
		JSONObject g = (JSONObject) header;
		ItemViewHolder holder = null;
		View v = convertView;
		if (v == null) {
			final LayoutInflater inflater = host.inflater;
			v = inflater.inflate(R.layout.channel_title_new, null);
			holder = new ItemViewHolder(this);
			holder.nameText = (TextView) v.findViewById(R.id.group_title);

			v.setTag(holder);
		} else {
			holder = (ItemViewHolder) v.getTag();
		}
		holder.nameText.setText(g.optString("GroupName"));
		return v;
	}

	// 分组的数量
	@Override
	public final int getSectionCount() {
		// Null groups yields zero sections, so no header or row lookups happen.
		return host.groups == null ? 0 : host.groups.length();
	}

	// 每行显示两个分类，所以行数为分类数的一半（向上取整）
	@Override
	public final int getSectionItemCount(final int section) {
		int size = 0;
		if (host.mainChannels == null || host.groups == null
				|| host.mainChannels.length() == 0
				|| host.groups.length() == 0)
			return 0;
		try {
			size = host.mainChannels.getJSONArray(section).length();
			// Rounds up: 5 categories give 5/2+1 = 3 rows, 4 give 2; if the section lookup throws,
			// size stays 0.
			size = size % 2 == 0 ? size / 2 : size / 2 + 1;
		} catch (final JSONException e) {
			e.printStackTrace();
		}

		return size;
	}

	/**
	 * Raw category count for a section, used to test whether a row's right slot has a category.
	 */
	private int getRowItemCount(final int section) {
		int size = 0;
		if (host.mainChannels == null || host.groups == null
				|| host.mainChannels.length() == 0
				|| host.groups.length() == 0)
			return 0;
		try {
			size = host.mainChannels.getJSONArray(section).length();
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * Returns null instead of throwing when the index lookup fails, so callers must expect null.
	 */
	private JSONObject getGroupObject(int section) {
		JSONObject obj = null;
		try {
			obj = (JSONObject) host.groups.get(section);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Index is a category index, not a row index; returns null when the lookup throws.
	 */
	private JSONObject getRowObject(int position, int section) {
		JSONObject obj = null;
		try {
			obj = host.mainChannels.getJSONArray(section)
					.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	private View buildRowView(final int position, final int section,
			View convertView) {
		BookStoreViewHolder holder = null;
		// Offset that turns a zero-based row index into a row count for the last-row test below.
		int click = 1;
		if (convertView == null) {
			final LayoutInflater inflater = host.inflater;
			convertView = inflater.inflate(R.layout.bookstore_channel_item,
					null);
			holder = new BookStoreViewHolder(this);

			holder.moreView = (TextView) convertView
					.findViewById(R.id.bookstore_category_item_name);
			holder.countView = (TextView) convertView
					.findViewById(R.id.bookstore_category_item_count);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.bookstore_category_item_name2);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.bookstore_category_item_count2);
			holder.contentLayout = (RelativeLayout) convertView
					.findViewById(R.id.leftPanner);
			holder.moreLayout = (RelativeLayout) convertView
					.findViewById(R.id.rightPanner);

			holder.gridView = (GridViewForScrollview) convertView
					.findViewById(R.id.gridview);
			convertView.setTag(holder);
		} else {
			holder = (BookStoreViewHolder) convertView.getTag();
		}

		try {
			// Last-row background only when the count is even: with 4 categories, row 1 gives 4 ==
			// 2*(1+1), so it gets bottom_bg; with 5, row 2 gives 6 ≠ 5, so it gets the selector.
			if (host.mainChannels.getJSONArray(section).length() == 2 * (position + click)) {
				convertView.setBackgroundResource(R.drawable.bottom_bg);
			} else {
				convertView
						.setBackgroundResource(R.drawable.v5_bookstore_item_selector);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Left slot always takes category 2*position of the section.
		JSONObject obj = getRowObject(2 * position, section);
		holder.moreView.setText(obj.optString("CategoryName"));
		holder.countView.setText(obj.optString("CategoryDataCount") + "");
		holder.contentLayout.setTag(obj);
		holder.contentLayout.setOnClickListener(new TagClickListener(this));// 如果点击

		// With 5 categories, row 2 tests 5 < 5 and clears the right slot; clearing matters because
		// a recycled view still holds the earlier row's text, tag and listener.
		if (2 * position + 1 < getRowItemCount(section)) {

			JSONObject obj1 = getRowObject(2 * position + 1, section);
			holder.subtitleView.setText(obj1.optString("CategoryName"));
			holder.titleView.setText(obj1.optString("CategoryDataCount") + "");
			holder.moreLayout.setTag(obj1);
			holder.moreLayout
					.setOnClickListener(new ItemTagClickListener(this));
		} else {
			holder.subtitleView.setText("");
			holder.titleView.setText("");
			holder.moreLayout.setTag(null);
			holder.moreLayout.setOnClickListener(null);
		}
		return convertView;
	}
}
