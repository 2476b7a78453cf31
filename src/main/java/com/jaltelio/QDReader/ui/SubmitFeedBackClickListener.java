/*
 * Click listener for the feedback form: back finishes the activity, the submit button calls
 * submitFeedBack, and search_btn opens the feedback list in NewFeedBackActivity.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader_C90.R;

/**
 * The button ids are checked one after another, so a click runs only the branch matching that
 * view's id.
 */
final class SubmitFeedBackClickListener implements View.OnClickListener {
	final SubmitFeedBackActivity activity;

	SubmitFeedBackClickListener(SubmitFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			this.activity.finish();
		}
		if (v.getId() == R.id.btnSubmitFeedBack) {
			this.activity.submitFeedBack();
		}
		if (v.getId() == R.id.search_btn) {
			// Hides the red-dot marker before opening the feedback list.
			this.activity.redPointIcon.setVisibility(8);
			Intent intent = new Intent(this.activity, NewFeedBackActivity.class);
			this.activity.startActivity(intent);
		}
	}
}
