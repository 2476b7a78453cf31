/*
 * Routes taps on the fan home screen to follower loading, the fans list, works or read history,
 * and the author works list. Counts come from the activity's userInfo JSON. A zero count shows a
 * short toast with the zan_wu string instead of opening a screen.
 */
package com.jaltelio.QDReader.ui.v3;
import com.jaltelio.QDReader.util.ApiUrls;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.util.AppLogger;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class FansHomeClickListener implements View.OnClickListener {
	final FansHomeActivity activity;

	FansHomeClickListener(FansHomeActivity fansHomeActivity) {
		this.activity = fansHomeActivity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.add_action:
				// Delegates to the activity's static loadFollowers helper.
				FansHomeActivity.loadFollowers(this.activity);
				return;
			case R.id.fans_count:
				// Missing user info or FansCountInfo object counts as zero fans.
				JSONObject fansCountInfo = this.activity.userInfo == null ? null : this.activity.userInfo.optJSONObject("FansCountInfo");
				// The toast duration 0 is Toast.LENGTH_SHORT.
				if (fansCountInfo == null || fansCountInfo.optInt("BefollowCnt") == 0) {
					Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.zan_wu), 0).show();
					return;
				}
				Intent intent2 = new Intent(this.activity, MaybeInterestedInActivity.class);
				intent2.putExtra("type", "fans");
				this.activity.startActivity(intent2);
				return;
			case R.id.works_count:
				// For authors (mfUserType 1), this entry opens the author's book list, built from
				// AUTHOR_BOOKS_URL with an AuthorId query. Any other user type opens that user's
				// read history, keyed by weiboUserId.
				if (this.activity.mfUserType == 1) {
					if (this.activity.userInfo.optInt("BookCount") == 0) {
						Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.zan_wu), 0).show();
						return;
					}
					Intent intent3 = new Intent(this.activity, HotBookActivity.class);
					intent3.putExtra("URL", String.valueOf(ApiUrls.AUTHOR_BOOKS_URL) + "?AuthorId=" + this.activity.authorId);
					intent3.putExtra("Title", "TA的作品");
					this.activity.startActivity(intent3);
					return;
				}
				Intent intent4 = new Intent(this.activity, MyReadHistoryActivity.class);
				intent4.putExtra("weiboUserId", this.activity.weiboUserId);
				this.activity.startActivity(intent4);
				return;
			// Opens the same author book list as the works entry does for authors, but without
			// checking the user type.
			case R.id.author_works_show:
				if (this.activity.userInfo.optInt("BookCount") == 0) {
					Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.zan_wu), 0).show();
					return;
				}
				Intent intent5 = new Intent(this.activity, HotBookActivity.class);
				intent5.putExtra("URL", String.valueOf(ApiUrls.AUTHOR_BOOKS_URL) + "?AuthorId=" + this.activity.authorId);
				intent5.putExtra("Title", "TA的作品");
				this.activity.startActivity(intent5);
				return;
			default:
				return;
		}
	}
}
