/*
 * Opens MaybeInterestedInActivity from the owner's host activity when the look-for link is
 * clicked; it passes no extras and needs no login.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.v3.MaybeInterestedInActivity;

final class MaybeInterestedClickListener implements View.OnClickListener {
	final WeiboFindView owner;

	MaybeInterestedClickListener(WeiboFindView weiboFindView) {
		this.owner = weiboFindView;
	}

	public final void onClick(View v) {
		Intent maybeInterestedIntent = new Intent(this.owner.activity,
				MaybeInterestedInActivity.class);
		this.owner.activity.startActivity(maybeInterestedIntent);
	}
}
