/*
 * When run, builds and shows a CustomAlertDialog on the month-bag activity. The first string
 * becomes the dialog description and the second its title, while the third and fourth label the
 * positive and negative buttons. Each optional part is added only when its string is non-null.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;

final class DelayedDialogTask implements Runnable {
	private final String subtitle;
	private final String negative;
	private final String positive;
	private final String title;

	DelayedDialogTask(ExtendMonthBagActivity extendMonthBagActivity, String str, String str2, String str3, String str4) {
		this.activity = extendMonthBagActivity;
		this.title = str;
		this.subtitle = str2;
		this.positive = str3;
		this.negative = str4;
	}

	/**
	 * Static accessor for a task's activity; the button listeners are constructed with the task
	 * itself.
	 */
	static ExtendMonthBagActivity getActivity(DelayedDialogTask task) {
		return task.activity;
	}

	@Override
	public final void run() {
		// Nothing is shown when the activity is already finishing.
		if (!this.activity.isFinishing()) {
			CustomAlertDialog customAlertDialog = new CustomAlertDialog(this.activity);
			customAlertDialog.setDesc(this.title);
			if (this.subtitle != null) {
				customAlertDialog.setTitle(this.subtitle);
			}
			if (this.positive != null) {
				customAlertDialog.setPositiveButton(this.positive, new DismissAndFinishListener(this));
			}
			if (this.negative != null) {
				customAlertDialog.setNegativeButton(this.negative, new DismissDialogListener(this));
			}
			customAlertDialog.show();
		}
	}

	final ExtendMonthBagActivity activity;
}
