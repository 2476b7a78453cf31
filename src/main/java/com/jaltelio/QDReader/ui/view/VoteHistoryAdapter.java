/*
 * Adapts the panel's dataList JSON array into vote-history rows, one row per element. Rows are
 * recycled through a VoteHistoryViewHolder stored in the view tag. Each row is filled with the
 * entry's NickName, its formatted Time and its Msg.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

public final class VoteHistoryAdapter extends BaseAdapter {
    final DashangView panel;

    public VoteHistoryAdapter(DashangView panel) {
        this.panel = panel;
    }

    @Override
    public final int getCount() {
        // A null dataList yields zero rows.
        return panel.dataList != null ? panel.dataList.length() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // The item is simply its position; callers needing data must index dataList themselves.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        JSONObject json = null;
        try {
            // An index out of range or an element that is not an object leaves json null, and the
            // method returns without a row.
            json = panel.dataList.getJSONObject(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (json == null) {
            return null;
        }

        VoteHistoryViewHolder holder;

        if (view == null) {
            // The row is inflated without a parent, and its holder is attached as the tag so a
            // recycled convertView skips the findViewById lookups.
            view = panel.inflater.inflate(R.layout.interaction_vote_history_listview_item, null);
            holder = new VoteHistoryViewHolder(panel);
            holder.usernameText = (TextView) view.findViewById(R.id.username_txt);
            holder.voteTimeText = (TextView) view.findViewById(R.id.vote_time_txt);
            holder.descriptionText = (TextView) view.findViewById(R.id.description_txt);

            view.setTag(holder);
        } else {
            holder = (VoteHistoryViewHolder) view.getTag();
        }

        holder.usernameText.setText(json.optString("NickName"));
        // Time is read as a string and parsed to a long before formatting; a missing or
        // non-numeric value makes Long.valueOf throw NumberFormatException.
        holder.voteTimeText.setText(TimeFormatter.format(Long.valueOf(json.optString("Time")).longValue()));
        holder.descriptionText.setText(json.optString("Msg"));

        return view;
    }
}
