package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

/**
 * Click listener for the follow/unfollow button in the
 * maybe-interested-in adapter. Toggles between "关注" (follow)
 * and "取消关注" (unfollow) based on the current label.
 */
final class FollowClickListener implements View.OnClickListener {
    /**
     * The adapter and view holder belong to one list row. The label text is the only record of the
     * follow state.
     */
    final MaybeInterestedInAdapter adapter;
    private final InterestItemViewHolder viewHolder;
    private final int userId;

    FollowClickListener(MaybeInterestedInAdapter adapter, InterestItemViewHolder viewHolder, int userId) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.userId = userId;
    }

    @Override
    public final void onClick(View v) {
        // The comparison uses the literal label, so changing this text or localizing it would flip
        // the toggle logic.
        if (this.viewHolder.titleView.getText().toString().equals("关注")) {
            // The action code 1 follows and 2 unfollows, both for this row's user.
            MaybeInterestedInActivity.requestFollowState(MaybeInterestedInAdapter.getActivity(this.adapter), 1, this.userId);
            this.viewHolder.titleView.setText("取消关注");
            // The unfollow state has no icon. Restoring the follow state puts add_action_icon back
            // on the left.
            this.viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            MaybeInterestedInAdapter.getActivity(this.adapter).adapter.notifyDataSetChanged();
            return;
        }
        MaybeInterestedInActivity.requestFollowState(MaybeInterestedInAdapter.getActivity(this.adapter), 2, this.userId);
        this.viewHolder.titleView.setText("关注");
        this.viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_action_icon, 0, 0, 0);
        MaybeInterestedInAdapter.getActivity(this.adapter).adapter.notifyDataSetChanged();
    }
}
