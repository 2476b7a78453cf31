/*
 * Opens AuthorIntroductionActivity on click, passing the fan home's author description and
 * nickname as the AuthorDesc and AuthorName extras.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.view.View;

final class AuthorIntroClickListener implements View.OnClickListener {
	AuthorIntroClickListener(final FansHomeActivity activity) {
		this.activity = activity;
	}

	final FansHomeActivity activity;

	public void onClick(View v) {
		Intent i = new Intent(activity, AuthorIntroductionActivity.class);

		// Both values are read when the click happens, not when the listener is built.
		i.putExtra("AuthorDesc", activity.authorDesc);
		i.putExtra("AuthorName", activity.nickName);
		activity.startActivity(i);
	}

}
