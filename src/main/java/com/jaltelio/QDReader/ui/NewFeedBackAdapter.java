/*
 * Feeds the activity's feedback list to a ListView, one JSON object per row. The row count follows
 * the list's size and is zero while the list is null. getView inflates a row once, keeps its text
 * views in a FeedBackViewHolder tag, and refills them from the object when the row is reused.
 * getItem and getItemId return null and 0, so callers must read rows from the list directly.
 */
package com.jaltelio.QDReader.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class NewFeedBackAdapter extends BaseAdapter {
	final NewFeedBackActivity activity;

	public NewFeedBackAdapter(NewFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		if (this.activity.feedbackList != null) {
			return this.activity.feedbackList.size();
		}
		return 0;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		JSONObject json = null;
		FeedBackViewHolder feedBackViewHolder;
		View view;
		try {
			// A missing or wrong-typed entry is caught here and leaves json null, and then no view
			// is returned.
			json = (JSONObject) this.activity.feedbackList.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (json == null) {
			return null;
		}
		if (convertView == null) {
			feedBackViewHolder = new FeedBackViewHolder();
			view = LayoutInflater.from(this.activity).inflate(R.layout.feedback_listview_item, (ViewGroup) null);
			feedBackViewHolder.title = (TextView) view.findViewById(R.id.title);
			feedBackViewHolder.creatorName = (TextView) view.findViewById(R.id.creatorName);
			feedBackViewHolder.createTime = (TextView) view.findViewById(R.id.createtime);
			feedBackViewHolder.finalPost = (TextView) view.findViewById(R.id.feedback_final_post);
			view.setTag(feedBackViewHolder);
		} else {
			view = convertView;
			feedBackViewHolder = (FeedBackViewHolder) convertView.getTag();
		}
		try {
			feedBackViewHolder.title.setText(json.getString("title"));
			feedBackViewHolder.creatorName.setText(json.getString("creatorName"));
			// The last-poster tag goes into a static field on the activity, so it holds the value
			// from whichever row was bound last.
			NewFeedBackActivity.feedBackTag = json.getString("lastPoster");
			String lastPosterName = json.getString("lastPosterName");
			String strLastPostTime = TimeFormatter.format(json.getLong("lastPostTime"));
			// "0" means nobody has replied yet
			if (!NewFeedBackActivity.feedBackTag.equals("0")) {
				feedBackViewHolder.finalPost.setVisibility(View.VISIBLE);
				// The text is the reply label, then the poster name, three spaces and the
				// formatted time.
				feedBackViewHolder.finalPost.setText(NewFeedBackActivity.getActivityString(this.activity, (int) R.string.zuihou_huifu_maohao) + lastPosterName + "   " + strLastPostTime);
			} else {
				feedBackViewHolder.finalPost.setVisibility(View.GONE);
			}
			String strCreateTime = TimeFormatter.format(json.getLong("createTime"));
			feedBackViewHolder.createTime.setText(strCreateTime);
			return view;
		} catch (JSONException e) {
			e.printStackTrace();
			return view;
		}
	}
}
