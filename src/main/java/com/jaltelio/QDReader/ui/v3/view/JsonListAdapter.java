/*
 * Adapts the owner's listItems JSON array to rows that each hold one text view. The row count
 * follows the array length. Each row is inflated once and reused through a FindItemHolder stored
 * as its tag. The text comes from Description or, failing that, from Text, and only the Text
 * branch sets a colour.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class JsonListAdapter extends BaseAdapter {
	final BookStoreFindView owner;

	private JsonListAdapter(BookStoreFindView owner) {
		this.owner = owner;
	}

	JsonListAdapter(BookStoreFindView owner, byte ignored) {
		this(owner);
	}

	public final int getCount() {
		// A null array gives an empty list instead of an exception.
		if (this.owner.listItems != null) {
			return this.owner.listItems.length();
		} else {
			return 0;
		}

	}

	public final Object getItem(int position) {
		// The item is only the boxed position, so code using it must read listItems itself for the
		// row data.
		return Integer.valueOf(position);

	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		JSONObject jsonObject = null;
		try {
			// getJSONObject throws for an index out of range or for an entry that is not an
			// object; the exception is caught and printed, and jsonObject stays null.
			jsonObject = this.owner.listItems.getJSONObject(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (jsonObject == null) {
			return null;
		}
		// A new row is inflated only when no recycled view is offered; recycled rows already carry
		// their holder as a tag.
		if (convertView == null) {
			convertView = this.owner.inflater.inflate(R.layout.find_list_item, null);
			FindItemHolder itemHolder = new FindItemHolder(this.owner, (byte) 0);
			itemHolder.textView = ((TextView) convertView.findViewById(R.id.book_infor));
			convertView.setTag(itemHolder);
		}
		FindItemHolder holder = (FindItemHolder) convertView.getTag();
		if (jsonObject.has("Description")) {
			// Every literal <br> is removed rather than turned into a line break, so "a<br>b"
			// shows as "ab".
			holder.textView.setText(jsonObject.optString("Description").replaceAll("<br>", ""));
		} else if (jsonObject.has("Text")) {
			holder.textView.setText(jsonObject.optString("Text").replaceAll("<br>", ""));
			if (jsonObject.has("Color")) {
				String colorStr = jsonObject.optString("Color");
				// Color.parseColor accepts forms such as #RRGGBB and throws
				// IllegalArgumentException on a string it cannot parse.
				holder.textView.setTextColor(Color.parseColor(colorStr));
			} else {
				holder.textView.setTextColor(Color.parseColor("#333333"));
			}
		}
		return convertView;
	}
}
