/*
 * Hands the tapped chapter back to whoever started DirectoryActivity: a click sets RESULT_OK with
 * type "GoToChapter" and the list position, then finishes the activity.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class DirectoryItemClickListener implements AdapterView.OnItemClickListener {

	final DirectoryActivity activity;

	DirectoryItemClickListener(final DirectoryActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int posision,
			long id) {
		Intent i = new Intent();
		i.putExtra("type", "GoToChapter");
		i.putExtra("position", posision);
		// The result is set before finish so that it is delivered with the activity's close.
		activity.setResult(Activity.RESULT_OK, i);
		activity.finish();
	}
}
