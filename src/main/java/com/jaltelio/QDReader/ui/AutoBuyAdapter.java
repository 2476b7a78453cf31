/*
 * Feeds a list view with one row per entry of the activity's autoBuyArray JSON array and fills
 * each row from that book's JSON fields. Rows are recycled: a new row is inflated, its child views
 * are cached in a holder stored as the view tag, and a reused row takes the holder back from that
 * tag. The checkbox state comes from the activity's selectedItems, so the list only reflects
 * changes to that set or to the array after the adapter is told to redraw.
 */
package com.jaltelio.QDReader.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

final class AutoBuyAdapter extends BaseAdapter {

	final LayoutInflater inflater;
	final AutoBuyActivity activity; 
	/**
	 * One formatter is kept for the adapter and reused for every row rather than built on each
	 * getView call.
	 */
	SimpleDateFormat dateFormat;

	public AutoBuyAdapter(AutoBuyActivity activity) {
        this.activity = activity;
		inflater = LayoutInflater.from(activity);
		dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
	}

	@Override
	public final int getCount() {
		// The count follows the array's current length, so entries added or removed show up on the
		// next redraw.
		return activity.autoBuyArray.length();
	}

	@Override
	public final Object getItem(int position) {
		// The position serves as both item and id, because rows are looked up by index in
		// autoBuyArray.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		AutoBuyItemHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.batchbookitem, null);
			holder = new AutoBuyItemHolder((byte) 0);
			holder.bookName = (TextView) convertView
					.findViewById(R.id.bookName);
			holder.bookListIcon = (ImageView) convertView
					.findViewById(R.id.bookListIcon);
			holder.iconBook = (ImageView) convertView
					.findViewById(R.id.icon_book);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.cbxBatchSelect);
			holder.bookAuthor = (TextView) convertView
					.findViewById(R.id.bookAuthor);
			convertView.setTag(holder);
		} else {
			holder = (AutoBuyItemHolder) convertView.getTag();
		}
		try {
			holder.checkBox
					.setChecked((activity.selectedItems.contains(position)));
			JSONObject json = activity.autoBuyArray
					.getJSONObject(position);
			holder.bookName.setText(json.getString("BookName"));
			holder.iconBook.setVisibility(View.GONE);
			AutoBuyActivity.getController(activity).loadCover(json.getInt("BookId"),
					holder.bookListIcon);
			holder.bookAuthor.setVisibility(View.VISIBLE);
			// LastVipChapterUpdateTime is taken as epoch milliseconds, since Date(long) expects
			// milliseconds.
			Date date = new Date(json.getLong("LastVipChapterUpdateTime"));
			// Builds three CRLF-separated lines, each after its label resource: the author name,
			// the latest VIP chapter name and the formatted update time.
			String str = AutoBuyActivity.getStringRes(activity, R.string.zuozheming_maohao)
					+ json.getString("AuthorName")
					+ "\r\n"
					+ AutoBuyActivity.getStringRes(activity, R.string.zuixing_zhangjie_maohao)
					+ json.getString("LastVipUpdateChapterName") + "\r\n"
					+ AutoBuyActivity.getStringRes(activity, R.string.gengxin_shijian_maohao)
					+ dateFormat.format(date);
			holder.bookAuthor.setText(str);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

}
