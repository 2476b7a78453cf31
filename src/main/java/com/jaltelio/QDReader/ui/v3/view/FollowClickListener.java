/*
 * Toggles the follow state of the recommended user from the header button. The button's current
 * label picks the direction. A logged-out user is sent to login and no request is made. Otherwise
 * the request is sent and the label and icon flip at once, before any server reply.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

final class FollowClickListener implements View.OnClickListener {
	final WeiboFindView owner;

	private final int userId;

	FollowClickListener(WeiboFindView weiboFindView, int userId) {
		this.owner = weiboFindView;
		this.userId = userId;

	}

	public final void onClick(View v) {
		// Any label other than the follow label counts as already followed, so that branch
		// switches back to follow with the add icon.
		if (owner.followButton.getText().toString().equals("关注")) {
			if (!BaseActivity.isLoggedIn()) {
				owner.activity.login();
			} else {
				WeiboFindView.sendFollowRequest(owner, this.userId);
				owner.followButton.setText("取消关注");
				owner.followButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		} else {
			if (!BaseActivity.isLoggedIn()) {
				owner.activity.login();
			} else {
				WeiboFindView.sendFollowRequest(owner, this.userId);
				owner.followButton.setText("关注");
				owner.followButton.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.add_action_icon, 0, 0, 0);
			}
		}
	}
}
