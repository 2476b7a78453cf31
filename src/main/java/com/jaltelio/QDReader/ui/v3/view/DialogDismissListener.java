/*
 * Click listener that dismisses the dialog it was built with, whichever view was clicked.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.Dialog;
import android.view.View;

/**
 * dialog销毁监听器
 */
final class DialogDismissListener implements View.OnClickListener {
	private final Dialog dialog;

	DialogDismissListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}

}
