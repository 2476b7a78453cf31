/*
 * Handles taps on the empty-state button and ignores clicks from any other view. For group -2 it
 * opens MainGroupActivity with extras MainScreen 1 and ScreenIndex 3, and for every other group it
 * asks the bookcase to open its file browser for that group id.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader_C90.R;

final class BooksThumbEmptyClickListener implements View.OnClickListener {
	final BooksThumbView thumbView;

	BooksThumbEmptyClickListener(BooksThumbView thumbView) {
		super();
		this.thumbView = thumbView;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.booksview_thumb_empty_button) {
			if (thumbView.group.id == -2) {
				Intent intent = new Intent();
				intent.setClass(thumbView.activity, MainGroupActivity.class);
				intent.putExtra("MainScreen", 1);
				intent.putExtra("ScreenIndex", 3);
				thumbView.activity.startActivity(intent);
			} else {
				thumbView.bookCase.openFileBrowser(thumbView.group.id);
			}
		}
	}
}
