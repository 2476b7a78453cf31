/*
 * On click, dismisses its dialog and opens TextReadActivity for the stored book and chapter,
 * passed as the QDBookId and ChapterId extras.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

final class DialogStartReadListener implements View.OnClickListener {
	private final Dialog dialog;
	private final Context context;
	private final int bookId;
	private final int chapterId;
	
	DialogStartReadListener(Dialog dialog, Context context, int bookId,
			int chapterId) {
		this.dialog = dialog;
		this.context = context;
		this.bookId = bookId;
		this.chapterId = chapterId;
	}

	@Override
	public final void onClick(final View view) {
		this.dialog.dismiss();
		// Dismisses first, then builds the intent; the stored context is cast to BaseActivity to
		// start it, so it must be one or the click throws ClassCastException.
		final Intent localIntent = new Intent(this.context,
				TextReadActivity.class);
		localIntent.putExtra("QDBookId", bookId);
		localIntent.putExtra("ChapterId", chapterId);
		((BaseActivity) this.context).startActivity(localIntent);
	}
}
