/*
 * Opens FansHomeActivity for one user when the owning view is clicked; the user id is fixed when
 * the listener is built and travels as the "weiboUserId" extra.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.v3.FansHomeActivity;

final class FansHomeClickListener implements View.OnClickListener {
	final WeiboFindView owner;

	private final int userId;

	FansHomeClickListener(WeiboFindView weiboFindView, int userId) {
		this.owner = weiboFindView;
		this.userId = userId;

	}

	public final void onClick(View v) {
		Intent fansHomeIntent = new Intent(owner.activity, FansHomeActivity.class);
		// The id is sent as a decimal String, so the receiving screen must read a String extra;
		// for example 42 arrives as "42".
		fansHomeIntent.putExtra("weiboUserId", String.valueOf(this.userId));
		owner.activity.startActivity(fansHomeIntent);
	}
}
