/*
 * Routes clicks on the feedback list screen by view id: submit opens SubmitFeedBackActivity, back
 * finishes the activity, and id 999 asks the activity for the next page.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader_C90.R;

/**
 * The feedback list's buttons: write a new feedback, go back, and the footer that loads more.
 */
final class FeedBackClickListener implements View.OnClickListener {
	final NewFeedBackActivity activity;

	FeedBackClickListener(NewFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.submit_btn) {
			activity.startActivity(new Intent(activity, SubmitFeedBackActivity.class));
		} else if (v.getId() == R.id.btnBack) {
			activity.finish();
		} else if (v.getId() == 999) {
			// A view with none of the three ids is ignored.
			NewFeedBackActivity.loadMoreFeedback(activity);
		}
	}
}
