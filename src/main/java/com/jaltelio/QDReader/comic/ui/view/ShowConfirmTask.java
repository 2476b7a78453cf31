/*
 * Runnable that shows a notice dialog with the given message on the BuyChapterView's activity; its
 * confirm button closes that activity through FinishOnClickListener.
 */
package com.jaltelio.QDReader.comic.ui.view;

import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader_C90.R;

final class ShowConfirmTask implements Runnable {
	final BuyChapterView owner;

	private final String message;

	ShowConfirmTask(BuyChapterView context, String msg) {
		this.owner = context;
		this.message = msg;
	}

	/**
	 * Static accessor that FinishOnClickListener uses to reach the view.
	 */
	static BuyChapterView getHost(ShowConfirmTask task) {
		return task.owner;
	}

	@Override
	public final void run() {
		// The dialog is not built for an activity that is already finishing.
		if (owner.activity.isFinishing()) {
			return;
		}
		CustomAlertDialog dialog = new CustomAlertDialog(owner.activity);
		dialog.setDesc(message);
		dialog.setTitle(BuyChapterView.loadString(owner, R.string.tishi));
		dialog.setPositiveButton(BuyChapterView.loadString(owner, R.string.queren),
				new FinishOnClickListener(this));
		dialog.show();
	}
}
