/*
 * Finishes AuthorIntroductionActivity whenever the attached view is clicked, closing that screen.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class AuthorIntroCloseListener implements View.OnClickListener {
	AuthorIntroCloseListener(AuthorIntroductionActivity activity) {
		this.activity = activity;
	}

	final AuthorIntroductionActivity activity;

	public void onClick(View v) {
		activity.finish();
	}
}
