package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

/**
 * Handler for the submit button. The id check lets only that button call submitComment, which
 * validates the input and starts the background send.
 */
final class SubmitClickListener implements View.OnClickListener {
	final FeedbackForumView feedbackView;

	SubmitClickListener(FeedbackForumView feedbackForumView) {
		this.feedbackView = feedbackForumView;
	}

	public final void onClick(View paramView) {
		if (paramView.getId() == R.id.feedback_forum_submit)
			FeedbackForumView.submitComment(feedbackView);
	}
}
