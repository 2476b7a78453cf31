/*
 * Feeds MaybeInterestedItem rows from activity.allItems into a list. Each getView inflates or
 * reuses a row with a view holder kept in the view's tag. In the default tab it shows header text
 * and a status control at fixed positions. It loads the cover through the activity's presenter and
 * attaches fresh click listeners. While a row is bound, the item's count is written to the shared
 * activity.index and captured by the follow and profile listeners.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

public final class MaybeInterestedInAdapter extends BaseAdapter {

	public BaseActivity baseActivity;
	final MaybeInterestedInActivity activity;
	MaybeInterestedItem currentItem;

	/**
	 * Static accessor that returns the adapter's owning activity.
	 */
	static MaybeInterestedInActivity getActivity(MaybeInterestedInAdapter adapter) {
		return adapter.activity;
	}

	public MaybeInterestedInAdapter(MaybeInterestedInActivity maybeinterestedinactivity, BaseActivity baseactivity) {
		activity = maybeinterestedinactivity;
		baseActivity = baseactivity;
	}

	@Override
	public final int getCount() {
		// A null list counts as zero rows, so the list stays empty until allItems is set.
		return activity.allItems != null ? activity.allItems.size() : 0;
	}

	@Override
	public final Object getItem(int i) {
		// Returns the position itself, not the item; row data has to be read from
		// activity.allItems.
		return Integer.valueOf(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		// The bound item is kept in currentItem, so that field holds the last row passed to
		// getView.
		currentItem = (MaybeInterestedItem) activity.allItems.get(i);
		if (currentItem == null)
			return null;
		// activity.index is overwritten on each bind; the listeners below receive its value now,
		// so binding later rows does not change what an earlier row's clicks use.
		activity.index = currentItem.count;
		InterestItemViewHolder itemviewholder;
		if (view == null) {
			view = activity.inflater.inflate(R.layout.maybe_interested_in_item, null);
			itemviewholder = new InterestItemViewHolder(activity);
			itemviewholder.countView = (TextView) view.findViewById(R.id.title);
			itemviewholder.coverView = (ImageView) view.findViewById(R.id.fans_touxiang);
			itemviewholder.authorView = (TextView) view.findViewById(R.id.fans_name);
			itemviewholder.titleView = (TextView) view.findViewById(R.id.add_action_btn);
			itemviewholder.timeView = (TextView) view.findViewById(R.id.recomend_reson);
			itemviewholder.statusView = (TextView) view.findViewById(R.id.change);
			// The button label and icon are set only when a row is inflated, so a recycled row
			// keeps the label it was given at creation.
			if (!activity.defaultTab) {
				itemviewholder.countView.setVisibility(View.GONE);
				itemviewholder.statusView.setVisibility(View.GONE);
				itemviewholder.titleView.setText("取消关注");
				itemviewholder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			} else {
				itemviewholder.titleView.setText("关注");
				itemviewholder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_action_icon, 0, 0, 0);
			}
			view.setTag(itemviewholder);
		} else {
			itemviewholder = (InterestItemViewHolder) view.getTag();
		}
		// Visibility is reset on every bind because a recycled row may have been shown at another
		// position.
		if (!activity.defaultTab) {
			itemviewholder.countView.setVisibility(View.GONE);
			itemviewholder.statusView.setVisibility(View.GONE);
		} else {
			// In the default tab, header text appears at positions 0 and 3; for example, position
			// 3 shows the second header text while position 4 hides the header view.
			if (i == 0) {
				itemviewholder.countView.setVisibility(View.VISIBLE);
				itemviewholder.countView.setText("\u4f60\u53EF\u80FD\u4F1A\u5BF9\u4EE5\u4E0B\u4EBA\u611F\u5174\u8DA3");
			} else if (i == 3) {
				itemviewholder.countView.setVisibility(View.VISIBLE);
				itemviewholder.countView.setText("\u4f60\u53EF\u80FD\u4F1A\u5BF9\u4EE5\u4E0B\u670D\u52A1\u53F7\u6562\u5174\u8DA3");
			} else {
				itemviewholder.countView.setVisibility(View.GONE);
			}
			// The status control shows at positions 2 and 5, the last row of each three-row group
			// that starts at a header, and is tagged with its position.
			if (i == 5 || i == 2) {
				itemviewholder.statusView.setVisibility(View.VISIBLE);
				itemviewholder.statusView.setTag(Integer.valueOf(i));
			} else {
				itemviewholder.statusView.setVisibility(View.GONE);
			}
		}
		MaybeInterestedInActivity.getPresenter(activity).loadImage(currentItem.label, itemviewholder.coverView);
		itemviewholder.authorView.setText(currentItem.unit);
		itemviewholder.timeView.setText(currentItem.description);
		itemviewholder.statusView.setText("\u6362\u4E00\u6279");
		// New listener objects are created on every bind, replacing whatever the recycled view
		// carried.
		itemviewholder.statusView.setOnClickListener(new InterestClickListener(this));
		itemviewholder.titleView.setOnClickListener(new FollowClickListener(this, itemviewholder, activity.index));
		bindPositionClick(itemviewholder.coverView, activity.index);
		bindPositionClick(view, activity.index);
		return view;
	}

	/**
	 * Attaches a FansProfileClickListener carrying index i; it is used for both the cover image
	 * and the whole row.
	 */
	private void bindPositionClick(View view, int i) {
		view.setOnClickListener(new FansProfileClickListener(this, i));
	}
}
