/*
 * Backs a list of vote history entries read from the owner's pendingJson array, with one row per
 * object. Each row shows the nickname, the formatted time and the message. Rows are recycled
 * through a holder stored in the view tag, so findViewById runs only when a row is first inflated.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

public final class VoteHistoryAdapter2 extends BaseAdapter {

    final InteractionVoteView owner;

    public VoteHistoryAdapter2(InteractionVoteView param) {
        this.owner = param;
    }

    @Override
    public final int getCount() {
        // A null array shows an empty list rather than failing.
        return this.owner.pendingJson != null ? this.owner.pendingJson.length() : 0;
    }

    @Override
    public final Object getItem(int i) {
        // Returns the position itself, not the JSON entry.
        return i;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        JSONObject item = null;
        try {
            item = this.owner.pendingJson.getJSONObject(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the entry at i cannot be read, this method returns null instead of a row.
        if (item == null) {
            view = null;
        } else {
            VoteHistoryViewHolder2 holder;
            // A new row is inflated only when there is no recycled view to reuse, and its holder
            // is cached in the tag.
            if (view == null) {
                view = this.owner.inflater.inflate(R.layout.interaction_vote_history_listview_item, null);
                holder = new VoteHistoryViewHolder2(this.owner, (byte) 0);
                holder.username = ((TextView) view.findViewById(R.id.username_txt));
                holder.voteTime = ((TextView) view.findViewById(R.id.vote_time_txt));
                holder.description = ((TextView) view.findViewById(R.id.description_txt));
                view.setTag(holder);
            } else {
                holder = (VoteHistoryViewHolder2) view.getTag();
            }

            holder.username.setText(item.optString("NickName"));
            // The Time field is read as a string and parsed to a long before TimeFormatter formats
            // it.
            holder.voteTime.setText(TimeFormatter.format(Long.valueOf(item.optString("Time")).longValue()));
            holder.description.setText(item.optString("Msg"));


        }
        return view;
    }
}
