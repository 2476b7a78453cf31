/*
 * Feeds a ranking header grid. Each item shows a RankItemData's book name and count next to a rank
 * number equal to position plus one. The first three ranks each get their own background drawable
 * and a text colour from the owning RankHeaderView, and the rest share one background. Whether
 * each divider line shows depends on the position, as traced below.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

import java.util.List;

final class RankAdapter2 extends BaseAdapter{
	final RankHeaderView owner;
	private List items;
	public RankAdapter2(RankHeaderView rankHeaderView,
			List dataList) {
		owner = rankHeaderView;
		items = dataList;
	}
	@Override
	public int getCount() {
		return this.items.size();
	}
	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflated root is stored as its own tag, so on reuse the tag is the same view and no
		// separate holder object is kept.
		if (convertView == null) {
			RelativeLayout	localObject = (RelativeLayout) RankHeaderView.getInflater(this.owner).inflate(R.layout.bookstore_paihang_header_top_item, null);
			convertView = localObject;
			convertView.setTag(localObject);
		} else {
			View localObject = (View)convertView.getTag();
			convertView = localObject;
		}
		((TextView) convertView.findViewById(R.id.book_name))
				.setText(((RankItemData) items.get(position)).bookName);
		TextView localTextView = (TextView) convertView.findViewById(R.id.top_id);
		TextView countValue = (TextView) convertView.findViewById(R.id.countValue);
		ImageView vLine = (ImageView) convertView.findViewById(R.id.line);
		countValue.setText(((RankItemData) items.get(position)).count);
		localTextView.setText(String.valueOf(position + 1));
		// Ranks below the top three only swap the background, so their text colour stays whatever
		// the reused view last had.
		if (position == 0)
		{
			localTextView.setBackgroundDrawable(this.owner.getResources().getDrawable(R.drawable.paihang_one));
			localTextView.setTextColor(RankHeaderView.getColor1(this.owner));
		}
		else if (position == 1)
		{
			localTextView.setBackgroundResource(R.drawable.paihang_two);
			localTextView.setTextColor(RankHeaderView.getColor2(this.owner));
		}
		else if (position == 2)
		{
			localTextView.setBackgroundDrawable(this.owner.getResources().getDrawable(R.drawable.paihang_three));
			localTextView.setTextColor(RankHeaderView.getColor3(this.owner));
		}
		else
		{
			localTextView.setBackgroundDrawable(this.owner.getResources().getDrawable(R.drawable.paihang_qita));
		}
		ImageView splitLine = (ImageView) convertView.findViewById(R.id.horizontal_split_line);
		// The horizontal line is hidden for the last two positions. With 6 items, positions 4 and
		// 5 hide it and positions 0 to 3 show it.
		if (items.size() != position + 1 && items.size() != position + 2)
			splitLine.setVisibility(View.VISIBLE);
		else
			splitLine.setVisibility(View.GONE);
		// The vertical line shows on odd positions only: position 0 hides it, 1 shows it and 2
		// hides it.
		if ((position + 1) % 2 != 0)
			vLine.setVisibility(View.GONE);
		else
			vLine.setVisibility(View.VISIBLE);
		return convertView;
	}
}
