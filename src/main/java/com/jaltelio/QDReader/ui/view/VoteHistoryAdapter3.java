/*
 * Adapts the owner's voteHistory JSON array to list rows, one row per element, each showing the
 * nickname, formatted time and an optional message. Rows reuse views through a holder stored in
 * the view tag. The adapter keeps no copy of the data and reads owner.voteHistory on each call.
 * Replacing that field and calling notifyDataSetChanged is enough to refresh the list.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class VoteHistoryAdapter3 extends BaseAdapter {
	final RecommendTicketView2 owner;

	VoteHistoryAdapter3(RecommendTicketView2 ticketView2) {
		owner = ticketView2;
	}

	@Override
	public final int getCount() {
		// A null array gives zero rows, so the list stays empty before the first load.
		return owner.voteHistory != null ? owner.voteHistory.length() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return owner.voteHistory.optJSONObject(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// optJSONObject returns null for an element that is not an object, and the row then gets
		// no view.
		JSONObject val = owner.voteHistory.optJSONObject(position);
		if (val == null) {
			return null;
		}
		VoteHistoryViewHolder3 holder;
		if (convertView == null) {
			holder = new VoteHistoryViewHolder3();
			convertView = owner.inflater.inflate(R.layout.interaction_vote_history_listview_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.username_txt);
			holder.timeText = (TextView) convertView.findViewById(R.id.vote_time_txt);
			holder.descriptionText = (TextView) convertView.findViewById(R.id.description_txt);
			convertView.setTag(holder);
		} else {
			holder = (VoteHistoryViewHolder3) convertView.getTag();
		}
		holder.nameText.setText(val.optString("NickName"));
		holder.timeText.setText(TimeFormatter.format(val.optLong("Time")));
		// A message that is missing, empty or the text null hides the description line.
		if (!val.has("Msg") || val.optString("Msg").length() <= 0 || val.optString("Msg").equals("null")) {
			holder.descriptionText.setVisibility(View.GONE);
		} else {
			holder.descriptionText.setText(val.optString("Msg"));
			// Visibility is set in both branches because a recycled row may carry the previous
			// row's state.
			holder.descriptionText.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
